/*
 * Called with the PageBean from loadHasNew when a SizeSyncTask ends without being cancelled.
 */
package com.bratevel.common.data;

import com.bratevel.common.bean.PageBean;

public interface SizeSyncCallback {
	public void onResult(PageBean serverBean);
}
