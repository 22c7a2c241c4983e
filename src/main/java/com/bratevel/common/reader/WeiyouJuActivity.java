/*
 * Shows a MicroPostFragment for the "action" and "type" intent extras, but only once an account id
 * is stored in AppPrefs. Without one, it starts another screen through ActivityNavigator and acts
 * on the result for request code 12: RESULT_OK adds the fragment, anything else closes the
 * activity. Only that result path sets openCompanyActivity, so only then does finish() go on to
 * open the company main screen, and only if a company id is saved. The back key goes to the
 * fragment's goBackOrFinish once a fragment exists.
 */
package com.bratevel.common.reader;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.bratevel.common.micropost.MicroPostFragment;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.mobileforyouyue.reader.R;

/**
 * 微游圈
 */
public class WeiyouJuActivity extends FragmentActivity {
	/**
	 * Stays null until a fragment is built, and while it is null the back key finishes the
	 * activity directly.
	 */
	private MicroPostFragment weiYouJuFragment = null;
	private String action ;
	private String type ;
	private boolean openCompanyActivity;

	
	/**
	 * Fragment
	 * @param action
	 * @param type
	 * @return
	 */
	private MicroPostFragment getWeiYouJuFragment(String action ,String type){
		// Each call builds a new fragment and overwrites the field, so the back key always reaches
		// the newest one.
		weiYouJuFragment = new MicroPostFragment();
		weiYouJuFragment.setUserInfo(action,type);
		return weiYouJuFragment;
	}
	
	public void addFragment(Fragment fragment) {
		FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
		// replace rather than add, so a fragment added after the result takes the container's
		// place instead of stacking.
		fm.replace(R.id.main_content_layout, fragment);
		fm.commit();
	}
	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish(), so the company screen opens as this one closes.
		if (openCompanyActivity && AppPrefs.getCompanyId(this) != null) {
			ActivityNavigator.openMainCompany(this, false);
		}
	}
	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes fall through with no effect.
		if (requestCode == 12) {
			if (resultCode == RESULT_OK) {
				addFragment(getWeiYouJuFragment(action, type));
				openCompanyActivity = true;
			} else {
				finish();
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second_fragment_manager);
		action = getIntent().getStringExtra("action");
		type = getIntent().getStringExtra("type");		
		String accountId = AppPrefs.getAccountId(getApplicationContext());
		if (TextUtils.isEmpty(accountId)) {
			//open login
			ActivityNavigator.startSecondNewFragment(this);
		}else{
			addFragment(getWeiYouJuFragment(action, type));
		}		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (weiYouJuFragment != null) {
				weiYouJuFragment.goBackOrFinish();
			}else{
				finish();
			}
			// Returning true consumes the key, so the default back handling never runs; the
			// fragment decides whether to close.
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
