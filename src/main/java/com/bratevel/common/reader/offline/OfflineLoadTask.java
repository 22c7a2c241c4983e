/*
 * Loads a magazine's ShelfBean off the UI thread, unpacking its article archive when the indexed
 * cache has no entry. The repository cache is tried first. On a miss, the archive path is passed
 * to the owning HandlerOfflineTask's decodeFile, ZipJsonCipher unzips the archive into the article
 * directory, and the cache is read again. If the entry is still missing, one more decode-and-unzip
 * round follows. The result or a cancellation is forwarded to the optional IHandlerOffineTask
 * callback on the UI thread.
 */
package com.bratevel.common.reader.offline;

import android.os.AsyncTask;

import com.bratevel.common.bean.ShelfBean;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.device.ZipJsonCipher;
import com.bratevel.common.log.Logger;
import com.bratevel.common.util.CommonUtils;

class OfflineLoadTask extends AsyncTask<Void, Void, ShelfBean> {
	private final HandlerOfflineTask handlerTask;
	private final IHandlerOffineTask callback;
	private final DataRepository dataRepository;
	private final String magId;

	OfflineLoadTask(HandlerOfflineTask handlerTask, IHandlerOffineTask callback,
			DataRepository dataRepository, String magId) {
		this.handlerTask = handlerTask;
		this.callback = callback;
		this.dataRepository = dataRepository;
		this.magId = magId;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (callback != null) {
			callback.handlerPreExecute();
		}
	}

	@Override
	protected ShelfBean doInBackground(Void... params) {
		ShelfBean bean = dataRepository.loadIndexedCache(magId);
		if (bean == null) {
			String filePath = CommonUtils.getArticlePath(magId);
			handlerTask.decodeFile(filePath);
			String destPath = CommonUtils.getUnarticleDirPath(magId);
			// Success means unzipDecrypt returned 1, but the flag is only logged; the cache
			// re-read that follows decides whether a bean is returned.
			boolean flag = ZipJsonCipher.unzipDecrypt(
					filePath, destPath, magId) == 1;
			Logger.debug("msg", "flag..." + flag);
			bean = dataRepository.loadIndexedCache(magId);
			if (bean == null) {
				handlerTask.decodeFile(filePath);
				flag = ZipJsonCipher.unzipDecrypt(
						filePath, destPath, magId) == 1;
				Logger.debug("msg", "flag..." + flag);
				bean = dataRepository.loadIndexedCache(magId);
			}
			// On every cache-miss path, decodeFile runs once more after the unzip attempts,
			// whether or not a bean was found.
			handlerTask.decodeFile(filePath);
		}
		return bean;
	}

	@Override
	protected void onPostExecute(ShelfBean result) {
		super.onPostExecute(result);
		// A cancelled task reports handlerCancelled instead of a result, and with a null callback
		// nothing is reported.
		if (isCancelled()) {
			if (callback != null) {
				callback.handlerCancelled();
			}
		} else {
			if (callback != null) {
				callback.handlerPostExecute(result);
			}
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (callback != null) {
			callback.handlerCancelled();
		}
	}

}
