/*
 * Adds an openCardSuccess notice to the base back and night-mode callbacks.
 */
package com.bratevel.common.reader.fragment.ifc;

public interface ICompanCardOpenFragment extends IBaseNewFragmnet {

	void openCardSuccess();
}
