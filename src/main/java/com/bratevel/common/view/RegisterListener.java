/*
 * Callback that RegisterTask invokes once registration returns a user with a uid.
 */
package com.bratevel.common.view;

public interface RegisterListener {
	void registerSuccess();
}
