/*
 * Hosts a single CultureZTACFragment as its main fragment, creating it on first request and
 * reusing it afterwards. setValue stores a title and the auto-show flag, and each getMainFragment
 * call reapplies them together with target 3. The child's back request closes the activity through
 * iset, and its card request adds the name-card fragment with addHideFragment. Night-mode,
 * hidden-state and activity-result events are forwarded to the current fragment.
 */
package com.bratevel.common.company;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.bratevel.common.reader.fragment.BaseNewFragment;
import com.bratevel.common.reader.fragment.ifc.ICultureZTACFragment;
import com.bratevel.common.reader.main.fragment.BaseMainFragment;
import com.bratevel.mobileforyouyue.reader.R;

public class CultureZGACMainFragment extends BaseMainFragment {

	private boolean autoShowSendPw;
	private String title;

	private CultureZTACFragment fg;

	private Fragment getCultureZTACFragment(boolean autoShowSendPw,
			String title) {
		// The child and its listener are built once; later calls only refresh its settings.
		if (fg == null) {
			fg = new CultureZTACFragment();
			fg.setIBaseNewFragmnet(new ICultureZTACFragment() {
				@Override
				public void onChangeNight() {
				}

				@Override
				public void onClickBack() {
					closeActivity();
				}

				@Override
				public void gotoCompanyCardFragment() {
					addHideFragment(getCultureNameCardFragment());
				}
			});
		}
		// These are reapplied on every call, so values from a later setValue reach the reused
		// child.
		fg.setAutoShowSendPw(autoShowSendPw);
		fg.setTitle(title);
		fg.setTarget(3);
		return fg;
	}

	@Override
	public void changeNight() {
	}

	public void closeActivity() {
		// Requires iset to be set, since it is called without a null check.
		iset.onClickBack();
	}

	@Override
	public void flushBottomUI() {

	}

	@Override
	public int getLayoutId() {
		return R.id.fragment_main_anno_control;
	}

	@Override
	public Fragment getMainFragment() {

		return getCultureZTACFragment(autoShowSendPw, title);
	}

	@Override
	public View getView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_main_anno, null);
	}

	@Override
	public void handlerChangeNight(boolean isNight) {
		// The current fragment must be a BaseNewFragment, or this cast fails.
		super.handlerChangeNight(isNight);
		((BaseNewFragment) getCurrFragment()).handlerChangeNight(isNight);
	}

	@Override
	public void initView(View v) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are passed on because the child, not this host, acts on them.
		getCurrFragment().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		((BaseNewFragment) getCurrFragment()).onHiddenChanged(hidden);
	}

	/**
	 * Takes effect the next time getMainFragment runs, so it should be called before that.
	 */
	public void setValue(String title, boolean autoShowSendPw) {
		this.title = title;
		this.autoShowSendPw = autoShowSendPw;
	}
}
