/*
 * The owner's target is read at each call, so a detail fragment gets the value current when it is
 * opened. The photo wall, announcement and activity fragments take title and target as Bundle
 * arguments, while the interaction and development fragments take them through setters before
 * addHideFragment.
 */
package com.bratevel.common.foshan;

import android.content.Intent;
import android.os.Bundle;

import com.bratevel.common.company.CultureActFragment;
import com.bratevel.common.company.CultureAnnoFragment;
import com.bratevel.common.company.CultureDevelopeFragment;
import com.bratevel.common.company.CultureHudongFragment;
import com.bratevel.common.company.CulturePwallFragment;
import com.bratevel.common.reader.ZGACActivity;
import com.bratevel.common.reader.fragment.ifc.ICultureListFragment;

/**
 * Turns list taps into detail fragments stacked on owner through addHideFragment, each given its
 * own back callback; the message board opens as its own screen.
 */
final class CultureListCallback implements ICultureListFragment {

	/**
	 * Supplies target, act and addHideFragment to every fragment this callback opens, and is
	 * handed on to each nested callback.
	 */
	final CultureMainFragment owner;

	CultureListCallback(CultureMainFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClickBack() {
		// Back from the list itself finishes the host activity instead of calling canBackFragment
		// as the detail callbacks do.
		owner.act.finish();
	}

	@Override
	public final void onChangeNight() {
	}

	@Override
	public final void gotoCulturePwallFragment(String title) {
		CulturePwallFragment f = new CulturePwallFragment();
		// CulturePwallCallback handles photo-wall back and photo-list navigation, stacking further
		// fragments on the same owner.
		f.setIBaseNewFragmnet(new CulturePwallCallback(owner));
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putInt("target", owner.target);
		f.setArguments(bundle);
		owner.addHideFragment(f);
	}

	@Override
	public final void gotoCultureHudongFragment(String title,
			String subtitle) {
		CultureHudongFragment f = new CultureHudongFragment();
		// HudongCallback adds navigation to the company card on top of the usual back handling.
		f.setIBaseNewFragmnet(new HudongCallback(owner));
		f.setTitle(title, subtitle);
		f.setTarget(owner.target);
		owner.addHideFragment(f);
	}

	@Override
	public final void gotoCultureDevelopeFragment(String title) {
		CultureDevelopeFragment f = new CultureDevelopeFragment();
		// The development fragment shares CultureAnnoCallback, so its back behaves like the
		// announcement fragment's.
		f.setIBaseNewFragmnet(new CultureAnnoCallback(owner));
		f.setTarget(owner.target);
		owner.addHideFragment(f);
	}

	@Override
	public final void gotoCultureAnnoFragment(String title) {
		CultureAnnoFragment f = new CultureAnnoFragment();
		f.setIBaseNewFragmnet(new CultureAnnoCallback(owner));
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putInt("target", owner.target);
		f.setArguments(bundle);
		owner.addHideFragment(f);
	}

	@Override
	public final void gotoCultureACFragment(boolean isCulture,
			String title) {
		// The message board opens as on the company's culture page, with request code 105.
		Intent intent = new Intent(owner.act, ZGACActivity.class);
		// isCulture is passed as autoShowSendPw, and the title travels as a plain extra.
		intent.putExtra("autoShowSendPw", isCulture);
		intent.putExtra("title", title);
		owner.act.startActivityForResult(intent, 105);
	}

	@Override
	public final void gotoCultureActFragment(String title) {
		CultureActFragment f = new CultureActFragment();
		f.setIBaseNewFragmnet(new CultureActCallback(owner));
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putInt("target", owner.target);
		f.setArguments(bundle);
		owner.addHideFragment(f);
	}
}
