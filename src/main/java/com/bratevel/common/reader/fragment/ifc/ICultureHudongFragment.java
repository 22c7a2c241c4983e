/*
 * Adds gotoCompanyCardFragment; both Hudong activities answer it by opening the name card.
 */
package com.bratevel.common.reader.fragment.ifc;

public interface ICultureHudongFragment extends IBaseNewFragmnet {

	void gotoCompanyCardFragment();
}
