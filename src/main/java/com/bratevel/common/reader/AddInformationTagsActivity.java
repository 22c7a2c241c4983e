/*
 * Hosts a Page (an InfoGuideFragment) in the container and reports changes to its caller through
 * result code 1. flushUI sets it, and back sets it when the fragment reports a new addition.
 * Activity results are passed on to the fragment, and the background follows read mode.
 */
package com.bratevel.common.reader;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.bratevel.common.guide.fragment.InfoGuideFragment;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.mobileforyouyue.reader.R;

public class AddInformationTagsActivity extends FragmentActivity {
	private InfoGuideFragment infoFragment;

	/** A named static class, since the support library refuses to add anonymous fragments. */
	public static class Page extends InfoGuideFragment {
		@Override
		public void flushUI() {
			// Marks the result for the caller; the activity stays open.
			getActivity().setResult(1);
		}
	}

	public void addFragment(Fragment fgNew) {
		FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
		// replace rather than add, so whatever the container already holds, such as a fragment
		// restored after recreation, is swapped for the new one.
		fm.replace(R.id.at_add_viewgoup, fgNew);
		fm.commit();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.fade_no, R.anim.bottom_out_anim);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results go to the fragment kept in infoFragment, the one created in this onCreate.
		if(infoFragment != null){
			infoFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add);
		View mainView = findViewById(R.id.at_add_viewgoup);
		// A new Page is made on every onCreate, and addFragment's replace drops any restored copy.
		infoFragment = new Page();
		addFragment(infoFragment);
		boolean isReadModel = AppPrefs
				.isReadModel(AddInformationTagsActivity.this);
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
			// Result 1 is set only when the fragment reports a new addition. Otherwise any result
			// set earlier, such as by flushUI, is kept.
			if (infoFragment.isNewAdd()) {
				setResult(1);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
