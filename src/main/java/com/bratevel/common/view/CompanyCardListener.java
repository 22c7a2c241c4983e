package com.bratevel.common.view;

/**
 * Called on the UI thread after a company card has been used and the returned user info saved.
 */
public interface CompanyCardListener {
	void loginCompanySuccess();
}
