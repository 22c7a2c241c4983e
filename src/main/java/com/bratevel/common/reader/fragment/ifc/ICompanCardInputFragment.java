/*
 * Adds gotoCompanyCardOpen, carrying a CompanyCardInfo, to the base host callbacks.
 */
package com.bratevel.common.reader.fragment.ifc;

import com.bratevel.common.bean.CompanyCardInfo;

public interface ICompanCardInputFragment extends IBaseNewFragmnet {

	void gotoCompanyCardOpen(CompanyCardInfo bean);
}
