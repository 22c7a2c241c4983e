package com.bratevel.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * An EditText that calls an optional OnBackListener when the Back key reaches it before the input
 * method, then lets normal key handling continue.
 */
public class MyEditText extends EditText {
	
	private OnBackListener backListener;
	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyEditText(Context context) {
		super(context);
	}
	
	public final void setBackListener(OnBackListener listener) {
		backListener = listener;
	}
	
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		// The key action is not checked, so onBack runs for both the key-down and the key-up event
		// of one press.
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && backListener != null) {
			backListener.onBack();
		}
		// The event is still passed on, so the default Back handling, such as closing the
		// keyboard, still happens.
		return super.dispatchKeyEventPreIme(event);
	}
}
