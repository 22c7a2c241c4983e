/*
 * Adds gotoCompanyCardInput to the base back and night-mode host callbacks.
 */
package com.bratevel.common.reader.fragment.ifc;

public interface IVipCardProductFragment extends IBaseNewFragmnet {

	void gotoCompanyCardInput();
}
