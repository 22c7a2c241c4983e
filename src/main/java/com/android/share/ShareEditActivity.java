/*
 * Edit screen for a share. It takes content, link, image path and target code from intent extras,
 * shows a live remaining-character count, and posts the text through the social SDK's directShare.
 * On creation it checks SINA authorization and either starts OAuth behind the loading dialog or
 * shows authLayout at once.
 */
package com.android.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.resids.LayoutIds;
import com.android.resids.ViewIds;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.OauthHelper;

import java.io.File;

public class ShareEditActivity extends Activity {
  private Context context;
  EditText contentEdit;
  TextView countText;
  private TextView shareButton;
  private ImageView closeButton;
  RelativeLayout authLayout;
  LoadingDialog loadingDialog;
  private String content;

  private int shareTarget;

  String webUrl;

  private String imageUrl;

  private ImageView imageView;

  /**
   * Character budget read by the counter label here and in CharCountWatcher.
   */
  int maxLength = 90;
  private UMSocialService mController;

  /**
   * @param string text to share
   */
  public final void share(String string) {
    // Sets the text, then sets the image from imageUrl or clears any earlier image. It sends
    // directly to SINA when shareTarget is 100 and to TENCENT for any other code.
    mController.setShareContent(string);
    if (imageUrl != null) {
      // 设置分享图片
      mController.setShareMedia(new UMImage(this, new File(imageUrl)));
    } else {
      mController.setShareMedia(null);
    }
    SHARE_MEDIA share_media = shareTarget == 100 ? SHARE_MEDIA.SINA
        : SHARE_MEDIA.TENCENT;
    mController.directShare(context, share_media, new ShareResultListener(this));
  }

  /**
   * SSO logins started by the SDK report back here, and request codes with no registered handler
   * are ignored.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    /**
     * 根据requestCode获取对应的SsoHandler
     */
    UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
    if (ssoHandler != null) {
      ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    }
  }

  /**
   * The extras bundle must exist and content must be non-null, because its length sets the initial
   * counter; for example, 12 characters shows 78.
   */
  @SuppressWarnings("deprecation")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.shareEditLayout);
    context = this;
    contentEdit = (EditText) findViewById(ViewIds.contentEdit);
    countText = (TextView) findViewById(ViewIds.countText);
    shareButton = (TextView) findViewById(ViewIds.shareButton);
    closeButton = (ImageView) findViewById(ViewIds.closeButton);
    loadingDialog = new LoadingDialog(this);

    Bundle bundle = getIntent().getExtras();
    shareTarget = bundle.getInt("tag");
    webUrl = bundle.getString("weburl");
    imageUrl = bundle.getString("imageurl");
    // A missing link becomes an empty string, so ShareClickListener appends only a trailing space.
    if (webUrl == null) {
      webUrl = "";
    }
    content = bundle.getString("content");
    contentEdit.setText(content);
    countText.setText("还可输入" + (maxLength - content.length()));
    contentEdit.addTextChangedListener(new CharCountWatcher(this));
    imageView = (ImageView) findViewById(ViewIds.imageView);
    // The preview decodes the file at imageUrl, and without one the view's background is cleared.
    if (imageUrl != null) {
      Bitmap bitmap = BitmapFactory.decodeFile(imageUrl);
      imageView.setImageBitmap(bitmap);
    } else {
      imageView.setBackgroundDrawable(null);
    }

    shareButton.setOnClickListener(new ShareClickListener(this));
    closeButton.setOnClickListener(new CloseClickListener(this));
    authLayout = (RelativeLayout) findViewById(ViewIds.authLayout);
    // The controller must exist before the auth check below and before share is called.
    mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
    // 判断是否已经授权,没有就去触发授权
    if (!OauthHelper.isAuthenticated(context, SHARE_MEDIA.SINA)) {
      // The loading dialog covers the OAuth flow, whose result goes to ShareAuthListener.
      loadingDialog.show();
      mController.doOauthVerify(context, SHARE_MEDIA.SINA, new ShareAuthListener(this));
    } else {
      // Already authorized, so authLayout is shown without running OAuth.
      authLayout.setVisibility(View.VISIBLE);
    }

  }
}
