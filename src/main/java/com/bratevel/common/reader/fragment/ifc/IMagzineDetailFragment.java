/*
 * Extends the base back and night callbacks with requests the host must route. They cover another
 * magazine by id, its article list with a read-right flag, company card input or opening, login,
 * and a magazine list by action.
 */
package com.bratevel.common.reader.fragment.ifc;

import com.bratevel.common.bean.CompanyCardInfo;

/**
 * Navigation callbacks of the magazine detail screen.
 */
public interface IMagzineDetailFragment extends IBaseNewFragmnet {

	void clickMagzineDetailByMagId(String magId);

	void clickMoreArticalByMagId(String magId, String magName, boolean haveReadRight, String action);

	void gotoCompanyCardInput();

	void gotoCompanyCardOpen(CompanyCardInfo bean);

	void gotoLogin();

	void gotoMagzineListByMagId(String action, String title, String headerUrl, String searchKey);
}
