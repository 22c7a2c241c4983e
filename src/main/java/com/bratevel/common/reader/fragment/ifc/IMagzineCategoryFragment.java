/*
 * Adds opening a magazine by id and opening a filtered magazine list.
 */
package com.bratevel.common.reader.fragment.ifc;

public interface IMagzineCategoryFragment extends IBaseNewFragmnet {

	void clickMagzineDetail(String magId);

	void gotoMagzineList(String title, String action, String brandId, String searchKey);
}
