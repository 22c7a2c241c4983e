/*
 * Adds clickGotoUserShareUs to the base back and night-mode host callbacks.
 */
package com.bratevel.common.reader.fragment.ifc;

public interface IPersonSetFragment extends IBaseNewFragmnet {

	void clickGotoUserShareUs();
}
