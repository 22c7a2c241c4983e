/*
 * Each method asks the host to react to one centre action. These cover navigation targets, login
 * and its refresh, cancleCircle, and openNight with a boolean flag.
 */
package com.bratevel.common.reader.fragment.ifc;

/**
 * Navigation callbacks of the personal centre.
 */
public interface IPersonCenterFragment extends IBaseNewFragmnet {

	void cancleCircle();

	void clickToLogin();

	void clickGotoUserCollect();

	void clickGotoUserBuy();

	void clickGoToMyMsg();

	void clickGotoUserRecord();

	void clickGotoNameCard();

	void openNight(boolean isOpen);

	void clickGotoShelf();

	void clickCompany();

	void clickGotoSet();

	void clickGotoModifyInfo();

	void clickGotoCardProduct();

	void loginRefresh();
}
