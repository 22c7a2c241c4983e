/*
 * Builds themed modal dialogs from layout resources and routes their button clicks back through
 * listener objects that hold this instance. Every show method creates a new Dialog in the
 * commondialog style, inflates a layout, wires its views and stores the Dialog in the shared
 * dialog field, replacing the one stored before. The confirm button leads to the abstract
 * positiveDo, which receives that same Dialog. cancel and negativeDo close whichever dialog was
 * shown most recently.
 */
package com.bratevel.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.common.image.ImageHelper;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.mobileforyouyue.reader.R;

public abstract class BaseDialog {
	Context mContext;
	/**
	 * Set by every show method and null until one of them runs, so cancel and negativeDo must only
	 * be called after a show.
	 */
	Dialog dialog;

	public BaseDialog(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Called from the confirm button's listener with the current Dialog. Nothing here closes the
	 * dialog on confirm, so each implementation decides whether to close it.
	 */
	public abstract void positiveDo(Dialog dialog);

	public void negativeDo() {
		cancel();
	}

	public void cancel() {
		dialog.cancel();
	}

	/**
	 * 带确定和取消按钮的提示框
	 */
	public void show(String title, String msg, String btnname,
			String cancelBtnName, boolean iscenter) {
		// Delegates with cancelable set to true, so the back key can also close this dialog.
		showCancel(title, msg, btnname, cancelBtnName, iscenter, true);
	}

	public void showCancel(String title, String msg, String btnname,
			String cancelBtnName, boolean iscenter, boolean cancelable) {

		// A fresh Dialog on each call overwrites the field, so cancel afterwards reaches only this
		// newest dialog.
		dialog = new Dialog(mContext, R.style.commondialog);

		LayoutInflater inflator = dialog.getLayoutInflater();
		View v = inflator.inflate(R.layout.dialog_commit, null);

		View titleLayout = v.findViewById(R.id.commondialog_title_layout);
		// Tints the header with the theme color from CommonUtils, the same call SearchDialog uses
		// for its top bar.
		titleLayout.setBackgroundColor(CommonUtils.getThemeColor(mContext));
		TextView tv_msg = (TextView) v.findViewById(R.id.commondialog_tipmsg);
		// iscenter chooses centered or left-aligned message text.
		if (iscenter) {
			tv_msg.setGravity(Gravity.CENTER);
		} else {
			tv_msg.setGravity(Gravity.LEFT);
		}
		tv_msg.setText(msg);

		Button tv_ok = (Button) v.findViewById(R.id.commondialog_ok);
		tv_ok.setOnClickListener(new PositiveClickListener(this));
		tv_ok.setText(btnname);
		Button btn_cancel = (Button) v.findViewById(R.id.commondialog_cancel);
		btn_cancel.setText(cancelBtnName);
		// The cancel button goes through NegativeClickListener, which is given this instance.
		btn_cancel.setOnClickListener(new NegativeClickListener(this));

		dialog.setContentView(v);
		// When cancelable is false, the back key does not close the dialog and only the buttons
		// remain.
		dialog.setCancelable(cancelable);
		dialog.show();
	}

	/**
	 * 只有一个按钮的提示框
	 */
	public void showTip(String title, String msg, String btnname,
			boolean iscenter) {
		dialog = new Dialog(mContext, R.style.commondialog);

		LayoutInflater inflator = dialog.getLayoutInflater();
		View v = inflator.inflate(R.layout.dialog_tip, null);
		TextView tv_msg = (TextView) v.findViewById(R.id.commondialog_tipmsg);
		if (iscenter) {
			tv_msg.setGravity(Gravity.CENTER);
		} else {
			tv_msg.setGravity(Gravity.LEFT);
		}
		tv_msg.setText(msg);
		Button tv_ok = (Button) v.findViewById(R.id.commondialog_ok);
		// In this single-button variant the button uses PositiveClickListener2, and the dialog is
		// made non-cancelable, so the back key leaves it open.
		tv_ok.setOnClickListener(new PositiveClickListener2(this));
		tv_ok.setText(btnname);
		dialog.setContentView(v);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 打开照片选择对话框
	 */
	public void showPhotoChooseDialog() {
		dialog = new Dialog(mContext, R.style.commondialog);

		LayoutInflater inflator = dialog.getLayoutInflater();
		View v = inflator.inflate(R.layout.dialog_photo_choose, null);
		TextView tvCamera = (TextView) v
				.findViewById(R.id.dialog_photo_choose_tv_camera);
		// The two choice rows and the cancel row each get a listener built around this instance,
		// and the back key can also cancel this dialog.
		tvCamera.setOnClickListener(new OpenGalleryChoice1Listener(this));
		TextView tvPhoto = (TextView) v
				.findViewById(R.id.dialog_photo_choose_tv_photo);
		tvPhoto.setOnClickListener(new OpenGalleryChoice2Listener(this));
		TextView tvCancel = (TextView) v
				.findViewById(R.id.dialog_photo_choose_tv_cancel);
		tvCancel.setOnClickListener(new DismissDialogListener(this));
		dialog.setContentView(v);
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * 显示调查图片
	 */
	public void showCheckTipDialog(String imageUrl) {
		dialog = new Dialog(mContext, R.style.commondialog);

		LayoutInflater inflator = dialog.getLayoutInflater();
		View v = inflator.inflate(R.layout.dialog_questionnaire, null);
		ImageView iv_colse = (ImageView)v.findViewById(R.id.commondialog_tip_close_iv);
		
		iv_colse.setOnClickListener(new CancelClickListener2(this));
		
		ImageView iv_bg = (ImageView) v.findViewById(R.id.commondialog_tip_iv);
		
		// ImageHelper loads imageUrl into the image view. The close icon above is wired to
		// CancelClickListener2.
		ImageHelper.displayImage(iv_bg, imageUrl);
		
		dialog.setContentView(v);
		dialog.setCancelable(true);
		dialog.show();
	}
}
