/*
 * Main-thread handler that drives RegisterView's code button from messages sent by SendCodeTask
 * and CountdownTimerTask. Message -1 toasts an error and resets the button, 0 shows the remaining
 * seconds from arg1, 1 resets it when the countdown ends, and 2 inspects a successful code request
 * for a number that is already registered. Resetting means cancelling the timer, enabling the
 * button again, restoring its label and setting its text colour to white.
 */
package com.bratevel.common.view;

import android.os.Handler;
import android.os.Message;

import com.bratevel.common.bean.DeleteResult;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.mobileforyouyue.reader.R;

final class RegisterCodeHandler extends Handler {
	final RegisterView owner;
	RegisterCodeHandler(RegisterView view) {owner = view;}
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case -1: {
			// obj carries the error text; when it is null a fixed fallback message is shown
			// instead.
			if (msg.obj == null)
				CommonUtils.showToastMessage(owner.context, "\u8bf7\u6c42\u65e0\u6570\u636e!");
			else
				CommonUtils.showToastMessage(owner.context, msg.obj.toString());

			// Cancelling stops further ticks, so the timer cannot overwrite the restored label.
			if (owner.timer != null) owner.timer.cancel();

			owner.getCodeButton.setEnabled(true);
			owner.getCodeButton.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
			owner.setCodeButtonColor(R.color.white);
		}
			break;
		case 0:
			owner.getCodeButton.setText(msg.arg1 + "\u79d2\u91cd\u65b0\u83b7\u53d6");
			break;
		case 1: {
			if (owner.timer != null) owner.timer.cancel();

			owner.getCodeButton.setEnabled(true);
			owner.getCodeButton.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
			owner.setCodeButtonColor(R.color.white);
		}
			break;
		case 2: {
			// Any registered value other than 1 leaves the countdown running.
			if (msg.obj == null) return;
			DeleteResult dr = (DeleteResult) msg.obj;
			// 该手机号码已经注册，请直接登录
			if (dr.registered == 1) {
				CommonUtils.showToastMessage(owner.context, "\u8be5\u624b\u673a\u53f7\u7801\u5df2\u7ecf\u6ce8\u518c\uff0c\u8bf7\u76f4\u63a5\u767b\u5f55");
				if (owner.timer != null) owner.timer.cancel();

				owner.getCodeButton.setEnabled(true);
				owner.getCodeButton.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
				owner.setCodeButtonColor(R.color.white);
			}
		}
			break;
		default:
			break;
		}
	}
}
