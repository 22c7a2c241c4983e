package com.bratevel.common.view;

/**
 * Called on the UI thread after a login returns a user id and the user info is saved, or when the
 * forgot-password link is tapped.
 */
public interface LoginListener {
	void loginSuccess();

	void clickGotoUserForgetPw();
}
