/*
 * Runnable that asks the repository for a validation code for the phone number off the main
 * thread, then posts the outcome to RegisterView's handler. A null result or a status of 0 becomes
 * message -1 with a fallback or the server message; any other result becomes message 2 carrying
 * the result.
 */
package com.bratevel.common.view;

import android.os.Message;

import com.bratevel.common.bean.DeleteResult;
import com.bratevel.mobileforyouyue.reader.R;

final class SendCodeTask implements Runnable{

	final RegisterView owner;
	private final String phone;
	
	SendCodeTask(RegisterView view, String s) {
		owner = view;
		phone = s;
	}
	@Override
	public void run() {
		DeleteResult dr = owner.api.requestValidateCode(phone, 1,2);
		
		if(dr==null){
			owner.handler.obtainMessage(-1, owner.context.getResources().getString(R.string.tip_result_null_tip)).sendToTarget();
		}
		else if (dr.status == 0) {
			Message msg = owner.handler.obtainMessage(-1, dr.message);
			msg.sendToTarget();
		} else {
			owner.handler.obtainMessage(2, dr).sendToTarget();
		}
		
	}

}
