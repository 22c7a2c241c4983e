/*
 * Hosts a CultureHudongFragment set up from the intent's "title", "uid" and "target" extras. Its
 * back and company-card callbacks go to finish and to the name-card screen, and activity results
 * are forwarded to it. While the activity lives, a receiver for the "delete" broadcast action
 * removes from the fragment the item named by the broadcast's "id" extra. Registration comes last
 * in onCreate, after smFg is assigned, and unregistration happens in onDestroy.
 */
package com.bratevel.common.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.bratevel.common.company.CultureHudongFragment;
import com.bratevel.common.reader.fragment.ifc.ICultureHudongFragment;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.mobileforyouyue.reader.R;

/**
 * 互动列表（全部或某人的），extras title、target、uid 交给 CultureHudongFragment；
 * 收到 "delete" 广播时移除对应条目
 */
public class HudongListActivity extends FragmentActivity {
	private CultureHudongFragment smFg;

	private final BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The id extra reaches deleteItem as given, null included when the sender left it out.
			smFg.deleteItem(intent.getStringExtra("id"));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fragment is added anew below, so saved fragments are not restored.
		super.onCreate(null);
		setContentView(R.layout.activity_second_fragment_manager);
		smFg = new CultureHudongFragment();
		smFg.setTitle(getIntent().getStringExtra("title"), getIntent().getStringExtra("uid"));
		smFg.setTarget(getIntent().getIntExtra("target", 0));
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
				ActivityNavigator.openNameCard(HudongListActivity.this, null);
			}
		});
		getSupportFragmentManager().beginTransaction().add(R.id.main_content_layout, smFg).commit();
		registerReceiver(deleteReceiver, new IntentFilter("delete"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		smFg.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver at the end of onCreate; without it the receiver would
		// outlive the activity.
		unregisterReceiver(deleteReceiver);
		super.onDestroy();
	}
}
