package com.bratevel.common.download;

/**
 * Callbacks a DownloadTask uses to report start, progress, completion and failure.
 */
public interface DownloadListener {

	void onStart(DownloadTask task, String key);

	void onProgress(String key, int progress, String usage);

	void onComplete(DownloadTask task);

	void onError(DownloadTask task, String msg);

}
