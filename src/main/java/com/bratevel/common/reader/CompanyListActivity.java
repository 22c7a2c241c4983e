/*
 * Hosts a CompanyListFragment in the shared fragment container. It passes the fragment the
 * intent's int "tag" extra, 0 when absent. The back callback finishes the activity and the
 * night-mode callback does nothing.
 */
package com.bratevel.common.reader;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.bratevel.common.reader.fragment.CompanyListFragment;
import com.bratevel.common.reader.fragment.ifc.IBaseNewFragmnet;
import com.bratevel.mobileforyouyue.reader.R;

/**
 * 企业列表页面，extra "tag" 交给 CompanyListFragment
 */
public class CompanyListActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fragment is added anew below, so saved fragments are not restored.
		super.onCreate(null);
		setContentView(R.layout.activity_second_fragment_manager);
		CompanyListFragment fg = new CompanyListFragment();
		fg.setTag(getIntent().getIntExtra("tag", 0));
		fg.setIBaseNewFragmnet(new IBaseNewFragmnet() {
			@Override
			public void onClickBack() {
				finish();
			}

			@Override
			public void onChangeNight() {
			}
		});
		getSupportFragmentManager().beginTransaction().add(R.id.main_content_layout, fg).commit();
	}
}
