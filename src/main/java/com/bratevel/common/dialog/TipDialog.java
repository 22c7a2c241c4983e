/*
 * Shows a modal one-button tip whose OK action depends on a numeric type, and reports whether it
 * was shown. Each accepted call builds a new Dialog and stores it in the dialog field for
 * TipConfirmListener to cancel.
 */
package com.bratevel.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bratevel.mobileforyouyue.reader.R;

/**
 * 统一的，自动显示的提示框
 */
public final class TipDialog {
	Dialog dialog;
	Context context;

	public TipDialog(Context paramContext) {
		context = paramContext;
	}

	/**
	 * 根据传入的message与Type显示提示框，Type不在100~105之间时不显示并返回false
	 */
	public final boolean showTip(String message, int type) {
		// Only 100 through 105 pass; for example 106 returns false and shows nothing.
		boolean bool = false;
		if ((type == 100) || (type == 101) || (type == 102) || (type == 103)
				|| (type == 104) || (type == 105))
			bool = true;

		if (bool) {
			dialog = new Dialog(context, R.style.commondialog);
			View localView = dialog.getLayoutInflater().inflate(
					R.layout.dialog_tip, null);
			TextView tv = (TextView) localView
					.findViewById(R.id.commondialog_tipmsg);
			tv.setGravity(Gravity.LEFT);
			tv.setText(message);
			Button btn = (Button) localView.findViewById(R.id.commondialog_ok);
			btn.setOnClickListener(new TipConfirmListener(this, type));
			btn.setText("确定");
			dialog.setContentView(localView);
			// Not cancelable, so the back key does nothing and only the OK button closes it.
			dialog.setCancelable(false);
			dialog.show();
		}

		return bool;
	}
}
