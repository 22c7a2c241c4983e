/*
 * Shows one item's detail in a HudongDetailFragment set up from the intent extras "bean", "title",
 * "show" and "target". Whenever the activity finishes, it returns the fragment's current bean to
 * the caller as RESULT_OK. Back from the fragment calls finish, and the company-card callback
 * opens the name-card screen with a null argument. Activity results go on to the fragment, so it
 * can update the bean before it is sent back.
 */
package com.bratevel.common.reader;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.bratevel.common.bean.ListItemBean;
import com.bratevel.common.company.HudongDetailFragment;
import com.bratevel.common.reader.fragment.ifc.ICultureHudongFragment;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.mobileforyouyue.reader.R;

/**
 * 互动详情，extras bean、title、target、show 交给 HudongDetailFragment；
 * 关闭时以 RESULT_OK 带回 bean（列表的请求码 40）
 */
public class HudongDetailActivity extends FragmentActivity {
	private HudongDetailFragment smFg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fragment is added anew below, so saved fragments are not restored.
		super.onCreate(null);
		setContentView(R.layout.activity_second_fragment_manager);
		Intent intent = getIntent();
		smFg = new HudongDetailFragment();
		smFg.setListItemSubBean((ListItemBean) intent.getSerializableExtra("bean"),
				intent.getStringExtra("title"), intent.getIntExtra("show", 0));
		smFg.setTarget(intent.getIntExtra("target", 0));
		smFg.setIBaseNewFragmnet(new ICultureHudongFragment() {
			@Override
			public void onClickBack() {
				finish();
			}

			@Override
			public void onChangeNight() {
			}

			@Override
			public void gotoCompanyCardFragment() {
				ActivityNavigator.openNameCard(HudongDetailActivity.this, null);
			}
		});
		getSupportFragmentManager().beginTransaction().add(R.id.main_content_layout, smFg).commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to the fragment, whatever the request code; smFg is assigned in
		// onCreate, before any result can arrive.
		smFg.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		// Setting the result inside finish means the system back button and onClickBack both
		// return the bean. setResult must run before super.finish, or the caller would not receive
		// it.
		setResult(RESULT_OK, new Intent().putExtra("bean", smFg.getListItemSubBean()));
		super.finish();
	}
}
