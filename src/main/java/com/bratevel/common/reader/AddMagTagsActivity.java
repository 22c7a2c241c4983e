/*
 * Hosts a Page (a MagazineGuideFragment) in the container, marked as not part of the guide flow.
 * It reports changes to its caller through result code 1, which flushUI sets. The background
 * follows read mode, and back closes with a slide toward the bottom.
 */
package com.bratevel.common.reader;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.bratevel.common.guide.fragment.MagazineGuideFragment;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.mobileforyouyue.reader.R;

public class AddMagTagsActivity extends FragmentActivity {

	/** A named static class, since the support library refuses to add anonymous fragments. */
	public static class Page extends MagazineGuideFragment {
		@Override
		public void flushUI() {
			// Marks the result for the caller; the activity stays open.
			getActivity().setResult(1);
		}
	}

	public void addFragment(Fragment fgNew) {
		FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
		// replace rather than add, so any fragment already in the container, such as one restored
		// after recreation, is swapped out.
		fm.replace(R.id.at_add_viewgoup, fgNew);
		fm.commit();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.fade_no, R.anim.bottom_out_anim);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add);
		View mainView = findViewById(R.id.at_add_viewgoup);
		MagazineGuideFragment magazineFragment = new Page();
		// Set before the fragment is added, so the page is flagged as outside the guide flow
		// before it is attached.
		magazineFragment.setIsGuide(false);// 设置不是引导界面所调用的界面
		addFragment(magazineFragment);
		boolean isReadModel = AppPrefs
				.isReadModel(AddMagTagsActivity.this);
		if (isReadModel) {
			mainView.setBackgroundColor(getResources().getColor(
					R.color.read_night_bg_black));
		} else {
			mainView.setBackgroundColor(getResources().getColor(R.color.white));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Back sets no result here; the caller sees only what flushUI may have set.
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
