/*
 * Adds going to password change and a notice after info is modified.
 */
package com.bratevel.common.reader.fragment.ifc;

public interface IUserModifyInfoFragment extends IBaseNewFragmnet {

	void clickGotoModifyPwd();

	void modifyInfoSuccess();
}
