/*
 * QQ share callback for QqShareHelper. The cancel, completion and error methods have empty bodies,
 * so no outcome triggers any action.
 */
package com.android.share;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

final class QqShareListener
  implements IUiListener
{
  final QqShareHelper helper;

  QqShareListener(QqShareHelper shareHelper)
  {
    this.helper = shareHelper;
  }

  public final void onCancel()
  {
  }

  public final void onComplete(Object response)
  {
  }

  public final void onError(UiError error)
  {
  }
}
