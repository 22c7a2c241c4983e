/*
 * Loads one page's bitmap on a worker thread and hands it back through the activity's handler.
 * Sources are tried in order: offline file or loader, cached file, download, then the loader again
 * for type 6. The result is dropped if cancelled, but the load bar is always hidden and
 * loadPicComplete called.
 */
package com.bratevel.common.reader;

import android.graphics.Bitmap;

import com.bratevel.common.image.ImageHelper;
import com.bratevel.common.util.CommonUtils;

import java.io.File;

class LoadPicRunnable implements Runnable{
	/**
	 * Written by cancelTask and read on the worker thread, hence volatile; it only stops the
	 * bitmap from being delivered.
	 */
	private volatile boolean isCancel;
	int page;
	private String url;
	final NewImageReadActivity activity;
	public LoadPicRunnable(NewImageReadActivity activity,String url, int page) {
		this.activity = activity;
		this.isCancel = false;
		this.url = url;
		this.page = page;
	}

	public void cancelTask() {
		isCancel = true;
		Thread.interrupted();
	}

	public void run() {
		activity.myHandler.post(new Runnable() {
			public void run() {
				activity.pageLayout.handlerLoadBar(page, true);
			}
		});

		Bitmap bitmap = null;
		String path=null;
		int delayedMillis=0;
		
		if(activity.isOffline){
			path=activity.getOfflinePath(page);
			bitmap=ImageHelper.decodeBitmap(path);
		}else{
			path = CommonUtils.getImageFilePath(url);
			if (activity.isLoadAFinal) {
				bitmap = ImageHelper.loadBitmap(activity.getApplicationContext(), url);
			}			
		}
		
		if(bitmap==null){
			//先从本地缓存file 取图，有则用，无则后面联机取图
			path = CommonUtils.getImageFilePath(url);
			bitmap = ImageHelper.decodeBitmap(path);
		}
		if (bitmap != null) {
			// A bitmap found before any download is shown 200 ms later; a downloaded one is shown
			// at once.
			delayedMillis=200;
		}
		
		if(bitmap==null){
			//如果没有本地缓存，联机获取该url 的 图片
			new File(path).delete();
			ImageHelper.getImageUrl(url, path);
			bitmap=ImageHelper.decodeBitmap(path);
		}
		
		if (bitmap == null && activity.type == 6) {
			bitmap = ImageHelper.loadBitmap(activity.getApplicationContext(), url);
		}

		final Bitmap loaded = bitmap;
		if (!isCancel) {
			activity.myHandler.postDelayed(new Runnable() {
				public void run() {
					activity.pageLayout.setBitmap(loaded, page);
				}
			},delayedMillis);
		}
		activity.myHandler.post(new Runnable() {
			public void run() {
				activity.pageLayout.handlerLoadBar(page, false);
				activity.loadPicComplete(page);
			}
		});
	}
}
