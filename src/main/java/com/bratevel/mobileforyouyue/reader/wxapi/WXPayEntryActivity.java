/*
 * Receives WeChat payment replies: the IWXAPI dispatches the launching intent, or any later one,
 * to onResp. For payment-type responses onResp shows a success or failure toast. On errCode 0 it
 * broadcasts "pay_callback" to this app, and it always finishes the activity.
 */
package com.bratevel.mobileforyouyue.reader.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.share.ShareConfig;
import com.bratevel.common.util.CommonUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity  extends Activity implements IWXAPIEventHandler{
	
	// IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI wxApi;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, ShareConfig.getWechatAppId(this));
        wxApi.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// setIntent keeps getIntent current for a reused instance before the new reply is
		// dispatched.
		setIntent(intent);
        wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e("mg", "resp:  "+resp);
			// 5 为微信支付的响应类型
			if(resp.getType() == 5){
				if(resp.errCode == 0){
					CommonUtils.showToastMessage(getApplicationContext(),"支付成功");	
				}else{
					CommonUtils.showToastMessage(getApplicationContext(),"支付失败");
				}
			}
			// This check uses only errCode, so any successful response triggers the broadcast, not
			// only payment ones.
			if(resp.errCode==0){
				//发广播通知支付界面
				Intent intent =new Intent();
				intent.setAction("pay_callback");
				intent.setPackage(getPackageName());
				sendBroadcast(intent);	
			}
	this.finish();
	}
}
