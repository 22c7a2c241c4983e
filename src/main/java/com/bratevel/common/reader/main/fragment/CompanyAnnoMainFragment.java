/*
 * Builds and wires the screens shown inside this main fragment; getMainFragment returns a
 * CultureMenuFragment that is created once and whose callback interface opens the other screens.
 * Most callbacks build a fresh fragment through one of the get...Fragment factories and hand it to
 * addHideFragment, one starts ZGACActivity for a result, and one delegates to ActivityNavigator.
 * Every child gets a back callback that calls canBackFragment, and receives its id and the shared
 * target value either as Bundle arguments or through setters. Hidden-state changes, night-mode
 * changes and activity results are forwarded to whatever getCurrFragment returns.
 */
package com.bratevel.common.reader.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.bratevel.common.bean.DetailBean;
import com.bratevel.common.company.CultureActFragment;
import com.bratevel.common.company.CultureAnnoFragment;
import com.bratevel.common.company.CultureDevelopeFragment;
import com.bratevel.common.company.CulturePhotoListFragment;
import com.bratevel.common.company.CulturePwallFragment;
import com.bratevel.common.company.fragment.CultureMenuFragment;
import com.bratevel.common.reader.ZGACActivity;
import com.bratevel.common.reader.fragment.BaseNewFragment;
import com.bratevel.common.reader.fragment.ifc.IBaseNewFragmnet;
import com.bratevel.common.reader.fragment.ifc.ICultureListFragment;
import com.bratevel.common.reader.fragment.ifc.ICulturePwallFragment;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.mobileforyouyue.reader.R;

public class CompanyAnnoMainFragment extends BaseMainFragment {



	@Override
	public int getLayoutId() {
		return R.id.fragment_main_anno_control;
	}

	@Override
	public View getView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_main_anno, null);
	}

	@Override
	public void initView(View mainView) {

	}

	@Override
	public void flushBottomUI() {
		
	}

	@Override
	public Fragment getMainFragment() {
		return getCultureListFragment();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		((BaseNewFragment)getCurrFragment()).onHiddenChanged(hidden);
	}
	
	@Override
	public void handlerChangeNight(boolean isChange) {
		super.handlerChangeNight(isChange);
		((BaseNewFragment)getCurrFragment()).handlerChangeNight(isChange);
	}
	
	@Override
	public void changeNight() {
	}
	
	/**
	 * The menu fragment and its callbacks are created only on the first call and then reused, but
	 * target is applied again on every call, so a changed target reaches the cached instance.
	 */
	public Fragment getCultureListFragment() {
		if (CompanyAnnoMainFragment.this.cultureFg == null) {
			CompanyAnnoMainFragment.this.cultureFg = new CultureMenuFragment();
			CompanyAnnoMainFragment.this.cultureFg.setIBaseNewFragmnet(new ICultureListFragment() {


				@Override
				public void gotoCultureACFragment(boolean autoShowSendPw, String id) {
					// The activity, not this fragment, starts ZGACActivity, so the result for
					// request code 105 arrives in the activity's onActivityResult.
					Activity acty = act;
					Intent intent = new Intent(acty, ZGACActivity.class);
					intent.putExtra("autoShowSendPw", autoShowSendPw);
					// The id travels under the key "title", the same key the Bundle-based
					// factories below use.
					intent.putExtra("title", id);
					acty.startActivityForResult(intent, 105);
				}

				@Override
				public void gotoCulturePwallFragment(String id) {
					addHideFragment(getCulturePwallFragment(id));
				}

				@Override
				public void gotoCultureDevelopeFragment(String id) {
					addHideFragment(getCultureDevelopeFragment(id));
				}

				@Override
				public void gotoCultureActFragment(String id) {
					addHideFragment(getCultureActFragment(id));
				}
				
				@Override
				public void gotoCultureHudongFragment(String id, String title) {
					// Opens an activity-level list instead of adding a child fragment, passing the
					// same target.
					ActivityNavigator.openHudongList(act, id, target, title);
				}

				@Override
				public void gotoCultureAnnoFragment(String id) {
					addHideFragment(getCultureAnnoFragment(id));
				}

				@Override
				public void onClickBack() {
					canBackFragment();
				}
				@Override
				public void onChangeNight() {

				}
			});
		}
		CompanyAnnoMainFragment.this.cultureFg.setTarget(target);
		return CompanyAnnoMainFragment.this.cultureFg;
	}
	
	/**
	 * Each call builds a new fragment, so opening the same id twice gives two separate instances.
	 */
	final Fragment getCultureAnnoFragment(String id) {
		CultureAnnoFragment annonFg = new CultureAnnoFragment();
		annonFg.setIBaseNewFragmnet(new IBaseNewFragmnet() {
			@Override
			public void onClickBack() {
				canBackFragment();
			}

			@Override
			public void onChangeNight() {
			}
		});
		Bundle b = new Bundle();
		b.putString("title", id);
		b.putInt("target", target);
		annonFg.setArguments(b);
		return annonFg;
	}
	
	/**
	 * Takes the whole DetailBean as a Serializable argument under "bean" instead of an id; in this
	 * class it is reached only from the photo-wall callback.
	 */
	final Fragment getCulturePhotoListFragment(DetailBean the) {
		CulturePhotoListFragment f = new CulturePhotoListFragment();
		f.setIBaseNewFragmnet(new IBaseNewFragmnet() {
			@Override
			public void onClickBack() {
				canBackFragment();
			}

			@Override
			public void onChangeNight() {

			}
		});
		Bundle b = new Bundle();
		b.putSerializable("bean", the);
		f.setArguments(b);
		return f;
	}
	
	
	
	final Fragment getCulturePwallFragment(String id) {
		CulturePwallFragment f = new CulturePwallFragment();
		// This callback adds one more step, so the photo list is opened from inside the photo wall
		// rather than from the menu.
		f.setIBaseNewFragmnet(new ICulturePwallFragment() {
			@Override
			public void gotoCulturePhotoListFragment(DetailBean bean) {
				addHideFragment(getCulturePhotoListFragment(bean));
			}

			@Override
			public void onClickBack() {
				canBackFragment();
			}

			@Override
			public void onChangeNight() {

			}
		});
		Bundle b = new Bundle();
		b.putString("title", id);
		b.putInt("target", target);
		f.setArguments(b);
		return f;
	}
	
	final Fragment getCultureDevelopeFragment(String id) {
		CultureDevelopeFragment f = new CultureDevelopeFragment();
		f.setIBaseNewFragmnet(new IBaseNewFragmnet() {
			@Override
			public void onClickBack() {
				canBackFragment();
			}

			@Override
			public void onChangeNight() {

			}
		});
		// Configured through setters instead of a Bundle, unlike the other factories.
		f.setTarget(target);
		f.setTitle(id);
		return f;
	}
	
	final Fragment getCultureActFragment(String id) {
		CultureActFragment actFg = new CultureActFragment();
		actFg.setIBaseNewFragmnet(new IBaseNewFragmnet() {
			@Override
			public void onClickBack() {
				canBackFragment();
			}

			@Override
			public void onChangeNight() {
			}
		});
		Bundle b = new Bundle();
		b.putString("title", id);
		b.putInt("target", target);
		actFg.setArguments(b);
		return actFg;
	}





	/**
	 * Read at each factory call, so a new value affects only children created afterwards and the
	 * menu on its next getCultureListFragment call.
	 */
	int target = 1;


	private CultureMenuFragment cultureFg;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v("info", "--------------main result");
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to the current child whatever the request code.
		getCurrFragment().onActivityResult(requestCode, resultCode, data);
	}






}
