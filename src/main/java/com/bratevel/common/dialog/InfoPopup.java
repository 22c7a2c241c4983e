/*
 * Shows a small copy/delete popup beside a message view and reports the chosen action through
 * InfoPopupCallback. Callers set the callback field and call setTarget before showAt, because the
 * shared click listener reads msgId and position when delete is tapped. Either action closes the
 * popup afterwards, even when no callback is set.
 */
package com.bratevel.common.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bratevel.mobileforyouyue.reader.R;

public final class InfoPopup {
	public InfoPopupCallback callback;
	/**
	 * Stays null and 0 until setTarget runs; both values are passed unchanged to deleteMsg.
	 */
	String msgId = null;
	int position = 0;
	View.OnClickListener clickListener;
	private PopupWindow popupWindow;
	private TextView deleteTv;

	public InfoPopup(Context context) {
		clickListener = new InfoPopupClickListener(this);
		View view = LayoutInflater.from(context).inflate(
				R.layout.pw_show_info_msg, null);
		TextView copyTv = (TextView) view
				.findViewById(R.id.pw_show_info_msg_copy_tv);
		deleteTv = (TextView) view
				.findViewById(R.id.pw_show_info_msg_delete_tv);
		popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// A background drawable with no bitmap, together with the focusable and outside-touchable
		// settings, lets a tap outside the popup close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(context
				.getResources(), (Bitmap) null));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.popwin_anim_style);
		copyTv.setOnClickListener(clickListener);
		deleteTv.setOnClickListener(clickListener);
	}

	public final void dismiss() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	public final void showAt(View anchor, int offsetY, boolean showDelete) {
		// When showDelete is false, delete is hidden and only copy remains.
		if (showDelete) {
			deleteTv.setVisibility(View.VISIBLE);
		} else {
			deleteTv.setVisibility(View.GONE);
		}
		// Drops below the anchor, shifted up by half of offsetY. An offsetY of 40 gives a y offset
		// of -20; odd values truncate toward zero, so 41 also gives -20.
		popupWindow.showAsDropDown(anchor, 0, -offsetY / 2);
	}

	public final void setTarget(String msgId, int position) {
		this.msgId = msgId;
		this.position = position;
	}
}
