/*
 * Hosts one CultureHudongMyNewFragment in main_content_layout and answers its callbacks. Back
 * finishes the activity, the card action opens the name card screen with no id, and the night
 * action repaints the backgrounds from the stored read mode. Activity results are passed on to
 * that fragment. initview runs before the fragment is wired so that both layout views exist when
 * setChangeBgColor is first called.
 */
package com.bratevel.common.reader;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.bratevel.common.company.CultureHudongMyNewFragment;
import com.bratevel.common.reader.fragment.ifc.ICultureHudongFragment;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.mobileforyouyue.reader.R;

public class HudongMyNewActivity extends FragmentActivity {
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are passed on only once the fragment field has been set in onCreate.
		if (smFg != null) {
			smFg.onActivityResult(requestCode, resultCode, data);
		}
	}

	private CultureHudongMyNewFragment smFg;
	private View mainLayout;
	private View contenLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fragment is added anew below, so saved fragments are not restored.
		super.onCreate(null);
		setContentView(R.layout.activity_second_fragment_manager);
		initview();
		smFg = new CultureHudongMyNewFragment();
		smFg.setIBaseNewFragmnet(new ICultureHudongFragment() {

			@Override
			public void onClickBack() {
				finish();
			}

			@Override
			public void gotoCompanyCardFragment() {
				ActivityNavigator.openNameCard(HudongMyNewActivity.this, null);
			}

			@Override
			public void onChangeNight() {
				setChangeBgColor(AppPrefs.isReadModel(HudongMyNewActivity.this));
			}

		});
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.add(R.id.main_content_layout, smFg);
		transaction.commit();
	}

	private void initview() {
		mainLayout = findViewById(R.id.at_main_controll_layout);
		contenLayout = findViewById(R.id.main_content_layout);
		setChangeBgColor(AppPrefs.isReadModel(HudongMyNewActivity.this));
	}

	/**
	 * Read mode paints the outer layout black and the content night black; otherwise both are
	 * white. Called from initview and from the fragment's night callback.
	 */
	final void setChangeBgColor(boolean isRead) {
		if (isRead) {
			mainLayout.setBackgroundColor(getResources()
					.getColor(R.color.black));
			contenLayout.setBackgroundColor(getResources().getColor(
					R.color.read_night_bg_black));
		} else {
			mainLayout.setBackgroundColor(getResources()
					.getColor(R.color.white));
			contenLayout.setBackgroundColor(getResources().getColor(
					R.color.white));
		}
	}

}
