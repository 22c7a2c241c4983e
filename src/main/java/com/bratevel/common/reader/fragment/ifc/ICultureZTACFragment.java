/*
 * Adds gotoCompanyCardFragment to the base back and night-mode host callbacks.
 */
package com.bratevel.common.reader.fragment.ifc;

public interface ICultureZTACFragment extends IBaseNewFragmnet {

	void gotoCompanyCardFragment();
}
