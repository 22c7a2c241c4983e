/*
 * Gathers the view ids of the share login dialog and the share edit screen in one class, each
 * field holding the value of an R.id entry so other code can look those views up by a single name.
 */
package com.android.resids;

import com.bratevel.mobileforyouyue.reader.R;

/**
 * View ids of the share login and share edit screens.
 */
public final class ViewIds {
  /**
   * The login fields map the close view, the dialog root and one entry per sign-in platform.
   */
  public static final int closeView = R.id.login_close;
  public static final int dialogView = R.id.login_dialog;
  public static final int qqButton = R.id.login_qq;
  public static final int sinaButton = R.id.login_sina;
  public static final int tencentView = R.id.login_tencent;
  public static final int wechatButton = R.id.login_wechat;
  public static final int weiboView = R.id.login_weibo;
  /**
   * The share fields cover the edit screen's auth layout, close button, text box, counter, image
   * and send button.
   */
  public static final int authLayout = R.id.share_auth_layout;
  public static final int closeButton = R.id.share_close;
  public static final int contentEdit = R.id.share_content;
  public static final int countText = R.id.share_count;
  public static final int imageView = R.id.share_image;
  public static final int shareButton = R.id.share_send;
}
