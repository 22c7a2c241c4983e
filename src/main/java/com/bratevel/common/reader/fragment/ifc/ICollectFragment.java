/*
 * Adds clickMagzineDetail, taking a magazine id, to the base host callbacks.
 */
package com.bratevel.common.reader.fragment.ifc;

public interface ICollectFragment extends IBaseNewFragmnet {

	void clickMagzineDetail(String magId);
}
