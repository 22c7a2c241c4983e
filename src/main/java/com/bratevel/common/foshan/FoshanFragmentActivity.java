/*
 * Colours the top bar and content frame for night or day reading from the saved read-mode
 * preference, then adds one FoshanActivityFragment to the content frame. Back presses are handled
 * by the fragment first.
 */
package com.bratevel.common.foshan;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.bratevel.common.util.AppPrefs;
import com.bratevel.mobileforyouyue.reader.R;

/**
 * 本地文化页面，承载 FoshanActivityFragment；返回键先弹出其页面栈，栈空时关闭
 */
public class FoshanFragmentActivity extends FragmentActivity {
	private FoshanActivityFragment fg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fragment is added anew below, so saved fragments are not restored.
		super.onCreate(null);
		setContentView(R.layout.activity_second_fragment_manager);
		// Must run after setContentView, because applyNightMode looks up views from that layout.
		applyNightMode(AppPrefs.isReadModel(this));
		fg = new FoshanActivityFragment(this);
		getSupportFragmentManager().beginTransaction().add(R.id.main_content_layout, fg).commit();
	}

	@Override
	public void onBackPressed() {
		// When canBackFragment returns true, the fragment has handled the press, and
		// super.onBackPressed is not called at all.
		if (!fg.canBackFragment()) {
			finish();
		}
	}

	/**
	 * 设置夜间背景色
	 */
	void applyNightMode(boolean isNight) {
		findViewById(R.id.at_main_controll_layout).setBackgroundColor(getResources().getColor(
				isNight ? R.color.black : R.color.white));
		findViewById(R.id.main_content_layout).setBackgroundColor(getResources().getColor(
				isNight ? R.color.read_night_bg_black : R.color.white));
	}
}
