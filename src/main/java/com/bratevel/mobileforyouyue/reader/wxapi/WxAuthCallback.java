/*
 * Two-step callback for the login fetches. For type 0 it parses the token response and starts the
 * user-info request with the token and openid. For type 1 it parses the user info, closes the
 * dialog and delivers the result. A failure at either step closes the dialog and sends a null
 * result.
 */
package com.bratevel.mobileforyouyue.reader.wxapi;

import com.android.share.AuthResult;
import com.umeng.socialize.utils.Log;

final class WxAuthCallback implements LoginCallback {
	final WXEntryActivity activity;
	private final int type;

	WxAuthCallback(WXEntryActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public final void onError() {
		activity.handler.post(new DismissOnError(this));
		activity.sendAuthResult(null);
	}

	@Override
	public final void onSuccess(String result) {
		if (type == 0) {
			Log.e("info", "type0--------------");
			AuthResult authResult = WXEntryActivity.parseAuthResult(result);
			if (authResult == null)
				return;
			// Token and openid are substituted without encoding; if the JSON lacked them, empty
			// strings go into the URL.
			final String url = "https://api.weixin.qq.com/sns/userinfo?access_token={@token}&openid={@openid}"
					.replace("{@token}", authResult.accessToken).replace(
							"{@openid}", authResult.userId);
			activity.fetchAsync(url, 1);
		} else {
			Log.e("info", "type1--------------");
			AuthResult authResult = WXEntryActivity.parseAuthResult(result);
			// The dismissal is queued on the handler, while sendAuthResult runs at once on the
			// calling thread.
			activity.handler.post(new DismissOnResult(this));
			activity.sendAuthResult(authResult);
		}
	}
}
