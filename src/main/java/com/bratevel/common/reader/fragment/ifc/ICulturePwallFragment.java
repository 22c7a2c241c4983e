/*
 * Adds gotoCulturePhotoListFragment, carrying a DetailBean, to the base host callbacks.
 */
package com.bratevel.common.reader.fragment.ifc;

import com.bratevel.common.bean.DetailBean;

public interface ICulturePwallFragment extends IBaseNewFragmnet {

	void gotoCulturePhotoListFragment(DetailBean bean);
}
