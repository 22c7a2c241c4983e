/*
 * Shows the name card for the id taken from the launching intent's "id" extra, hosting a
 * CultureNameCardFragment in main_content_layout. When the activity is recreated, the fragment the
 * manager restored is reused rather than added a second time. Its callback and id are still set on
 * every create, because a restored instance is built by the framework and has not received them.
 */
package com.bratevel.common.reader;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.bratevel.common.company.CultureNameCardFragment;
import com.bratevel.common.reader.fragment.ifc.IBaseNewFragmnet;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.mobileforyouyue.reader.R;

public class LookNameCardActivity extends FragmentActivity {

	private CultureNameCardFragment smFg;
	private String id;
	private View mainLayout;
	private View contenLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second_fragment_manager);
		initview();
		id = getIntent().getExtras().getString("id");
		smFg = (CultureNameCardFragment) getSupportFragmentManager()
				.findFragmentById(R.id.main_content_layout);
		// True when the fragment manager recreated the fragment from saved state; this decides
		// both whether a new fragment is built and whether it is added.
		boolean restored = smFg != null;
		if (!restored) {
			smFg = new CultureNameCardFragment();
		}
		smFg.setIBaseNewFragmnet(new IBaseNewFragmnet() {
			@Override
			public void onClickBack() {
				finish();
			}

			@Override
			public void onChangeNight() {
				setChangeBgColor(AppPrefs.isReadModel(LookNameCardActivity.this));
			}

		});
		// The id is set on every create, so a restored fragment also gets it.
		smFg.setId(id);

		if (!restored) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			transaction.add(R.id.main_content_layout, smFg);
			transaction.commit();
		}
	}

	private void initview() {
		mainLayout = findViewById(R.id.at_main_controll_layout);
		contenLayout = findViewById(R.id.main_content_layout);
		setChangeBgColor(AppPrefs.isReadModel(LookNameCardActivity.this));
	}

	/**
	 * Read mode gives a black outer layout and a night black content area; day mode makes both
	 * white.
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
