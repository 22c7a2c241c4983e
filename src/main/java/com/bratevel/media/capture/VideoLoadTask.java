/*
 * Builds the video list off the main thread. onPreExecute shows a non-cancelable progress dialog.
 * doInBackground queries the device's external video store and saves a JPEG thumbnail for each
 * file into the fragment's imagePath folder. onPostExecute closes the dialog and gives the list to
 * the fragment's adapter. imagePath must be set before execute, as VideoPickerFragment.loadData
 * does.
 */
package com.bratevel.media.capture;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import com.bratevel.media.bean.VideoInfo;
import com.bratevel.media.util.FileUtils;
import com.bratevel.media.util.TimeFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

final class VideoLoadTask extends AsyncTask {
	ProgressDialog progressDialog;
	final VideoPickerFragment fragment;

	Context context;

	public VideoLoadTask(VideoPickerFragment fragment, Context context) {
		this.fragment = fragment;
		this.context = context;
	}

	/**
	 * Returns the saved JPEG path, or null when reading the video, taking the frame or writing
	 * fails; the retriever is released on every path.
	 */
	private static String saveThumbnail(String file, String saveFolder) {
		Log.e("msg", "filePath:" + file);
		MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
		try {
			mediaMetadataRetriever.setDataSource(file);
			// 获取第一秒附近的帧
			Bitmap localBitmap = mediaMetadataRetriever.getFrameAtTime(
					1000000L, 2);

			String thumbnailPath = saveFolder + File.separator
					+ System.currentTimeMillis() + ".jpg";
			FileUtils.ensureParentDir(thumbnailPath);
			FileOutputStream fileOutputStream = new FileOutputStream(
					thumbnailPath);
			try {
				// Quality 100 is the highest value Bitmap.compress accepts.
				localBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
						fileOutputStream);
			} finally {
				fileOutputStream.close();
			}
			return thumbnailPath;
		} catch (Exception localException) {
			localException.printStackTrace();
		} finally {
			try {
				mediaMetadataRetriever.release();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return null;
	}

	private List queryVideos() {
		List localList = null;
		Cursor localCursor = null;
		try {
			// Rows come newest-modified first, and the list keeps that order.
			localCursor = context.getContentResolver().query(
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null,
					null, "date_modified desc");
			// A null cursor or zero rows leaves localList null, so the adapter shows an empty
			// grid.
			if ((localCursor != null) && (localCursor.getCount() != 0)) {
				Log.e("msg", "msg..." + localCursor.getCount());
				localList = new ArrayList();
				while (localCursor.moveToNext()) {
					VideoInfo localVideoInfo = new VideoInfo();
					int j = localCursor.getColumnIndex("_data");
					if (j >= 0) {
						String file = localCursor.getString(j);
						String thumb = saveThumbnail(file,
								fragment.imagePath);
						// A video whose thumbnail cannot be made is skipped entirely, while a row
						// without a _data column is still added with no path or thumbnail.
						if (thumb != null) {
							localVideoInfo.path = file;
							localVideoInfo.thumbnail = thumb;
						}else
							continue;
					}
					
					int k = localCursor.getColumnIndex("title");
					if (k >= 0) {
						localVideoInfo.title = localCursor.getString(k);
						Log.e("msg", "video..." + localVideoInfo.title);
					}
					
					
					// 显示时长 ：
					int l = localCursor.getColumnIndex("duration");
					if (l >= 0) {
						int i = localCursor.getInt(l);
						// The duration is read as an int of milliseconds, and durationMs feeds the
						// length test in confirmSelection.
						localVideoInfo.durationText = TimeFormat
								.formatDuration(i);
						localVideoInfo.durationMs = i;
						Log.e("msg", "duration..." + i);
					}

					localList.add(localVideoInfo);
				}
			}
		} catch (Exception localException) {
			localException.printStackTrace();
			// A failure during the scan discards the partial list instead of showing part of it.
			localList = null;
		} finally {
			if (localCursor != null) {
				localCursor.close();
			}
		}
		return localList;
	}

	@Override
	protected Object doInBackground(Object[] arg0) {
		return queryVideos();
	}

	@Override
	protected void onPostExecute(Object localObject) {
		List localList = (List) localObject;
		super.onPostExecute(localList);
		// This runs on the main thread, so the adapter can be updated directly.
		progressDialog.cancel();
		this.fragment.adapter.setItems(localList);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		this.progressDialog = new ProgressDialog(this.context);
		this.progressDialog.setCancelable(false);
		this.progressDialog.show();
	}
}
