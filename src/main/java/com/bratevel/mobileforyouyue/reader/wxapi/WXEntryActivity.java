/*
 * Receives the WeChat SDK's reply to a login request and runs the OAuth exchange. onCreate builds
 * the IWXAPI with the configured app id and hands it the launching intent, which calls back into
 * onResp. On ERR_OK with the expected state, the code from the reply URL is exchanged for an
 * access token (fetchAsync type 0). WxAuthCallback then requests user info (type 1), and
 * sendAuthResult broadcasts the parsed AuthResult and finishes. A rejected reply or a missing
 * state, URL or code finishes the activity without a broadcast.
 */
package com.bratevel.mobileforyouyue.reader.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.android.share.AuthResult;
import com.android.share.LoadingDialog;
import com.android.share.ShareConfig;
import com.bratevel.common.task.TaskExecutor;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.utils.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private String appId;
    private String appSecret;
    private IWXAPI wxApi;
	/**
	 * Created in onCreate and dismissed through handler posts from WxAuthCallback.
	 */
	LoadingDialog shareDialog;
	/**
	 * Bound to the looper of the thread that creates the activity, so runnables posted from the
	 * fetch thread run there.
	 */
	Handler handler = new Handler();

	/**
	 * Used for both the token response and the user-info response, so each call fills only the
	 * fields present and leaves the rest as empty strings or 0 through optString/optInt. Null
	 * input returns null. Malformed JSON still returns a non-null AuthResult with default fields,
	 * because the exception is only printed.
	 */
	public static AuthResult parseAuthResult(String json) {
		Log.e("info", "result:" + (json == null ? "null" : "received"));
		AuthResult result = null;
		if (json != null) {
			result = new AuthResult();
			try {
				JSONObject jsonObj = new JSONObject(json);
				result.accessToken = jsonObj.optString("access_token");
				result.userId = jsonObj.optString("openid");
				result.expiresIn = jsonObj.optInt("expires_in");
				result.name = jsonObj.optString("nickname");
				result.sex = jsonObj.optInt("sex");
				result.iconUrl = jsonObj.optString("headimgurl");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Type 0 marks the token request and 1 the user-info request; the callback uses it to choose
	 * the next step.
	 */
	final void fetchAsync(String url, int type) {
		WxAuthCallback callback = new WxAuthCallback(this, type);
		Log.e("info", "do task");
		TaskExecutor.execute(new TokenFetchTask(this, url, callback));
	}

	/**
	 * Splits on '?' and then '&', and keeps only pairs that have a value, e.g. "x?code=ab&state="
	 * gives {code=ab}. Only the text between the first '?' and any second '?' is read, and values
	 * are not URL-decoded. Returns null when there is no '?', and also when the input is null,
	 * because the exception is caught.
	 */
	private static Map parseQuery(String queries) {
		Map<String, String> result = null;
		try {
			String[] parts = queries.split("\\?");
			if (parts != null && parts.length >= 2) {
				String[] querys = parts[1].split("\\&");
				if (querys != null) {
					result = new HashMap<String, String>();
					for (String query : querys) {
						String[] p = query.split("=");
						if (p != null && p.length > 1) {
							result.put(p[0], p[1]);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

/**
 * The broadcast is limited to this app's package under action "sso_callback". The bean extra is
 * null when a fetch failed. The activity finishes right after sending.
 */
protected final void sendAuthResult(AuthResult authResult)
    {
        if(authResult != null)
            authResult.platform = 102;
        Log.e("info", "--------------:s");
        Intent intent = new Intent();
        intent.putExtra("bean", authResult);
        intent.setAction("sso_callback");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        appId = ShareConfig.getWechatAppId(getApplicationContext());
        appSecret = ShareConfig.getAppSecret(getApplicationContext());
        wxApi = WXAPIFactory.createWXAPI(this, appId, false);
        // Dispatches the reply carried by the launching intent to this activity's onReq or onResp.
        wxApi.handleIntent(getIntent(), this);
        shareDialog = new LoadingDialog(this);
    }

    @Override
    public void onReq(BaseReq req) {
		Log.e("msg", "resp:" + req);
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e("msg", "resp:" + resp.errCode);
		// Only ERR_OK continues; every other code closes the activity.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			Bundle data = new Bundle();
			resp.toBundle(data);
			String url = data.getString("_wxapi_sendauth_resp_url");
			String state = data.getString("_wxapi_sendauth_resp_state");
			Log.e("info", "-------" + state);
			// Continues only when the state equals the literal checked here and the reply URL is
			// non-empty.
			if (TextUtils.isEmpty(state)
					|| !"wechat_sdk_sso".equals(state)
					|| TextUtils.isEmpty(url)) {
				finish();
				return;
			}
			// The authorization code is taken from the reply URL's query string.
			Map queryParams = parseQuery(url);
			final String code = (String) queryParams.get("code");
			Log.e("info", "code:" + (TextUtils.isEmpty(code) ? "empty" : "received"));
			if (TextUtils.isEmpty(code)) {
				finish();
				return;
			}
			// Fills the token endpoint template with the app id, the secret and the code. Each
			// placeholder must match its replace call exactly, including the spelling {@sceret}.
			final String token = "https://api.weixin.qq.com/sns/oauth2/access_token?appid={@appid}&secret={@sceret}&code={@code}&grant_type=authorization_code"
					.replace("{@appid}", appId)
							.replace("{@sceret}", appSecret)
							.replace("{@code}", code);
			handler.post(new Runnable() {
				
				@Override
				public void run() {
				}
			});
			// First of the two fetches: the token request, type 0.
			fetchAsync(token, 0);
			break;
		default:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
