/*
 * Wraps a manual update check: onPre before the request, onPost when UpdateHandler gets the
 * answer.
 */
package com.bratevel.common.data;

public interface UpdateCallback {
	public void onPre();
	public void onPost();
}
