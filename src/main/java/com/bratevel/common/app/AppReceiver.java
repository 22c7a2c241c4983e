/*
 * Turns push-service broadcasts into screen launches. onReceive logs a few extras, then acts only
 * when a notification is opened. parsePayload reads the JSON extra into a type string and a
 * content string. The type picks the activity to start, with content as its id, and openGuide and
 * openTopic build the shared launches. A payload that fails to parse, or a type not listed, opens
 * the guide only while MyApplication reports the app is not in the foreground.
 */
package com.bratevel.common.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.bratevel.common.log.Logger;
import com.bratevel.common.reader.ActDetailFragmentActivity;
import com.bratevel.common.reader.GuideActivity;
import com.bratevel.common.reader.PushArticleReaderActivity;
import com.bratevel.common.reader.SecondNewFragmentActivity;
import com.bratevel.common.reader.ZhuantiFragmentActivity;
import com.bratevel.common.util.AppPrefs;

import org.json.JSONObject;

public class AppReceiver extends BroadcastReceiver {


	/**
	 * 打开引导页
	 */
	private static void openGuide(Context context) {
		Intent intent = new Intent(context,GuideActivity.class);
		// Starting an activity from a non-activity context such as a receiver's requires
		// FLAG_ACTIVITY_NEW_TASK. CLEAR_TOP drops any screens above an existing instance of the
		// target, and every launch in this class uses the same pair.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("fromCenter", false);
		context.startActivity(intent);
	}

    /**
     * 打开专题页
     */
    private static void openTopic(Context context, String tid, String catname, int tag) {
        Intent intent = new Intent(context,ZhuantiFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // tid becomes the "id" extra and tag the "type" extra. The callers below always pass an
        // empty title, with tag 2 for push type 4 and tag 1 for type 5.
        intent.putExtra("id", tid);
        intent.putExtra("title", catname);
        intent.putExtra("type", tag);
        context.startActivity(intent);
    }

    /**
     * Returns null for a null extra, or for text that is not a JSON object, because payload is
     * assigned only after the parse succeeds. Missing keys come back from optString as empty
     * strings, so {"t":"1"} yields type "1" and content "".
     */
    private PushPayload parsePayload(String extra) {
    	if(extra == null){
    		return null;
    	}
    	
    	PushPayload payload = null;

    	try {
    		JSONObject object = new JSONObject(extra);
    		payload = new PushPayload();
    		payload.type = object.optString("t");
    		payload.content = object.optString("c");
    	} catch (Exception e) {
    		e.printStackTrace();
    	}

    	return payload;
    }


	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Logger.error("push receiver:", "receiver msg");
		StringBuilder sb = new StringBuilder();
        // Only the notification id, read as an int, and the alert text go into the debug line;
        // other extras are skipped.
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
            	sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if(key.equals(JPushInterface.EXTRA_ALERT)){
            	sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
		Logger.debug("MyReceiver", "onReceive - " + intent.getAction() + ", extras: " + sb.toString());

		// Of the actions matched here, only a tapped notification leads to any work.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			
		} else if (JPushInterface.ACTION_UNREGISTER.equals(intent.getAction())) {
			
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			// The JSON extra carries the target type under "t" and the target id under "c".
			PushPayload payload = parsePayload(bundle.getString(JPushInterface.EXTRA_EXTRA));
			// Open statistics are reported to the push service only for a parsed payload, after
			// any launch below.
			if(payload == null){
				// With no usable payload, the guide opens only when the app is in the background,
				// so a tap while the app is open leaves the current screen as it is.
				if(!MyApplication.appInForeground){
					openGuide(context);
				}
			}else{
				// Types 1 and 2 open the same article reader and differ only in the "flag" extra,
				// 0 or 1.
				if("1".equals(payload.type)){
					String aid = payload.content;
					Intent intent0 = new Intent(context,PushArticleReaderActivity.class);
					intent0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent0.putExtra("aid", aid);
					intent0.putExtra("flag", 0);
					context.startActivity(intent0);
				}else if("2".equals(payload.type)){
					String aid = payload.content;
					Intent intent0 = new Intent(context,PushArticleReaderActivity.class);
					intent0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent0.putExtra("aid", aid);
					intent0.putExtra("flag", 1);
					context.startActivity(intent0);
				}else if("3".equals(payload.type)) {
                    String aid = payload.content;
                    // Type 3 passes content as "id" with a fixed "tag" of 11.
                    Intent intent0 = new Intent(context, com.bratevel.common.reader.SecondNewFragmentActivity.class);
                    intent0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent0.putExtra("id", aid);
                    intent0.putExtra("tag", 11);
                    context.startActivity(intent0);
                } else if ("4".equals(payload.type)) {
                    // Type 4 opens a topic page with type 2; type 5 below uses type 1.
                    openTopic(context, payload.content, "", 2);
                } else if ("5".equals(payload.type)) {
                    openTopic(context, payload.content, "", 1);
                } else if ("6".equals(payload.type)) {
                    String aid = payload.content;
                    // Type 6 opens the reader with flag 2 only when a company id is stored;
                    // otherwise the tap opens nothing.
                    if(AppPrefs.getCompanyId(context)!=null){
                        Intent intent0 = new Intent(context, PushArticleReaderActivity.class);
                        intent0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent0.putExtra("aid", aid);
                        intent0.putExtra("flag", 2);
                        context.startActivity(intent0);
                    }
                }else if ("7".equals(payload.type)) {
                    String aid = payload.content;
                    // Type 7 opens the activity detail screen with content as "aid".
                    Intent intent0 = new Intent(context, ActDetailFragmentActivity.class);
                    intent0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent0.putExtra("aid", aid);
                    context.startActivity(intent0);
                } else {
					// Any other type, including an empty one, falls back as a missing payload
					// does.
					if(!MyApplication.appInForeground){
						openGuide(context);
					}
				}

				//推送点击统计
				JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));
			}
        } else if(JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())){

		}
	}
}
