/*
 * Base activity for third-party login. login shows the loading dialog and starts OAuth, and
 * AuthListener passes the returned uid to getSsoBean. UserInfoListener then fetches the profile
 * and maps it through getSsoBeanBySina or getSsoBeanByQQ, and setData stores the result in ssbean.
 * onCreate must run before login because it creates the dialog, and initWXHandler must run before
 * ssoWeixin because it creates api.
 */
package com.android.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.Map;
import java.util.Set;

public class ShareSsoActivity extends Activity {
    LoadingDialog loadingDialog;
    private IWXAPI api;
    private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    public AuthResult ssbean = null;

    /**
     * Takes the user id from the OAuth uid passed in, not from the map. A missing screen_name or
     * profile_image_url becomes an empty string.
     */
    final AuthResult getSsoBeanByQQ(Map map, String str)
    {
        AuthResult ssoBean = new AuthResult();
        String Name = "";
        String icon = "";

        ssoBean.userId = str;
        if (map.get("screen_name") != null)
            Name = map.get("screen_name").toString();
        ssoBean.name = Name;
        if (map.get("profile_image_url") != null)
            icon = map.get("profile_image_url").toString();
        ssoBean.iconUrl = icon;
        return ssoBean;
    }

    final AuthResult getSsoBeanBySina(Map map) {
        // Builds one key=value line per entry, used only for the debug log. The returned fields
        // come from uid, screen_name and profile_image_url, each empty when absent.
        StringBuilder sb = new StringBuilder();
        for (String key : (Set<String>) map.keySet()) {
            sb.append(key + "=" + map.get(key).toString() + "\r\n");
        }
        String userId = "";
        String Name = "";
        String icon = "";

        AuthResult ssoBean = new AuthResult();
        if (map.get("uid") != null)
            userId = map.get("uid").toString();
        ssoBean.userId = userId;
        if (map.get("screen_name") != null)
            Name = map.get("screen_name").toString();
        ssoBean.name = Name;
        if (map.get("profile_image_url") != null)
            icon = map.get("profile_image_url").toString();
        ssoBean.iconUrl = icon;
        Log.d("TestData", sb.toString());
        return ssoBean;
    }

    /**
     * Asynchronous: the profile arrives in UserInfoListener, which also dismisses the loading
     * dialog.
     */
    public void getSsoBean(SHARE_MEDIA media, String userUid)
    {
        mController.getPlatformInfo(this, media, new UserInfoListener(this, media, userUid));
    }

    public void initQQHandler()
    {
        String appId = ShareConfig.getQqAppId(getApplicationContext());
        String appKey = ShareConfig.getQqAppKey(getApplicationContext());
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, appId, appKey);

        qqSsoHandler.addToSocialSDK();
    }

    public void initSinaHandler()
    {
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
    }

    public void initWXHandler()
    {
        String str = ShareConfig.getWechatAppId(getApplicationContext());
        api = WXAPIFactory.createWXAPI(this, str);
        api.registerApp(str);
    }

    /**
     * Needs onCreate to have run, since loadingDialog is created there.
     */
    public void login(SHARE_MEDIA media)
    {
        loadingDialog.show();
        mController.doOauthVerify(this, media, new AuthListener(this));
    }

    /**
     * Forwards SSO activity results to the SDK handler for the request code, so OAuth started from
     * this activity can complete.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(this);
    }

    protected void setData(AuthResult result)
    {
        ssbean = result;
        Log.e("msg", "qq or sina" + result.name + "=>" + result.iconUrl + "=>" + result.userId);
    }

    /**
     * Sends a WeChat authorization request for user-info scope, using the api that initWXHandler
     * sets.
     */
    public void ssoWeixin()
    {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_sso";
        api.sendReq(req);
    }
}
