/*
 * Declares the navigation calls that a culture list screen makes to open its detail fragments,
 * each keyed by an id.
 */
package com.bratevel.common.reader.fragment.ifc;

public interface ICultureListFragment extends IBaseNewFragmnet {

	void gotoCultureHudongFragment(String mId, String mTitle);

	void gotoCulturePwallFragment(String mag_id);

	void gotoCultureDevelopeFragment(String mag_id);

	void gotoCultureActFragment(String mag_id);
	
	void gotoCultureACFragment(boolean isFavorate, String  macId);
	
	void gotoCultureAnnoFragment(String actId);
}
