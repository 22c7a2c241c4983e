/*
 * Adds opening a magazine by its id to the base host callbacks.
 */
package com.bratevel.common.reader.fragment.ifc;

public interface IPageMagzineListFragment extends IBaseNewFragmnet {

	void clickMagzineDetailByMagId(String magId);
}
