/*
 * Starts a background BookInfoTask that loads book info through the shared DataRepository and
 * reports to a BookInfoCallback; each new load cancels the task started before it. Also tells
 * whether a file name is local by decrypting it with DesUtil.
 */
package com.bratevel.common.data;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.bratevel.common.crypto.DesUtil;

public final class BookInfoLoader {

	private AsyncTask loadTask;
	DataRepository dataManager;

	public BookInfoLoader(DataRepository dataManager) {
		this.dataManager = dataManager;
	}

	public final void load(String defaultFileName, String href, BookInfoCallback callback) {
		if(loadTask != null) {
			// A task cancelled here does not get onPostExecute from AsyncTask, so only the latest
			// load reaches its callback.
			loadTask.cancel(true);
		}
			
		loadTask = null;
		loadTask = new BookInfoTask(this, callback, defaultFileName, href);
		loadTask.execute(new Void[0]);
	}

    /**
     * Null, or a name that does not decrypt to text starting with "http", counts as local; a name
     * decrypting to an http address returns false.
     */
    public static boolean isLocalPath(String fileName) {
        boolean result = true;
        if (fileName != null) {
            String decryptSource = DesUtil.decrypt(fileName);
            if (!TextUtils.isEmpty(decryptSource) && decryptSource.startsWith("http"))
                result = false;
        }
        return result;
    }
}
