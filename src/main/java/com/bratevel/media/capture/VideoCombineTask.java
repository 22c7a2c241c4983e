/*
 * Prepares the recorded clip for playback on a background thread and then updates the playback
 * screen. doInBackground lists the segment files in the temp folder, empties or creates the target
 * folder, copies the first listed segment there under a timestamp .mp4 name, and deletes all
 * segments. onPostExecute stores the result as combinedPath. On success it scans the file into the
 * media store, shows a frame near one second as the thumbnail and enables play; on failure it
 * shows a toast and leaves the screen.
 */
package com.bratevel.media.capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bratevel.R;
import com.bratevel.media.util.FileUtils;

import java.io.File;

final class VideoCombineTask extends AsyncTask {
	final VideoPlaybackFragment owner;
	String video;
	Context context;

	public VideoCombineTask(VideoPlaybackFragment fragment, Context context, String video) {
		this.owner = fragment;
		this.context = context;
		this.video = video;
	}

	/**
	 * Returns null if the temp folder is missing or any copy step throws.
	 */
	private String combineVideos() {
		try {
			Thread.sleep(300);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		File folder = new File(video);
		if (folder.exists()) {
			File[] files = folder.listFiles();
			// An empty folder gives a zero-length array; paths[0] then throws, the catch logs it,
			// and null is returned.
			String[] paths = new String[files.length];
			for (int i = 0; i < files.length; i++) {
				paths[i] = files[i].getAbsolutePath();
			}
			try {
				// clear the target folder, then copy the first segment into it
				File targetdir = new File(owner.targetDir);
				if (!targetdir.exists()) {
					targetdir.mkdirs();
				} else {
					for (File file : targetdir.listFiles()) {
						if (file.exists())
							file.delete();
					}
				}
				// targetDir is joined without a separator, so it must end with one.
				String combine = owner.targetDir + System.currentTimeMillis() + ".mp4";
				Log.e("any", "videoCombinePath..." + combine);
				FileUtils.copyFile(paths[0], combine);
				// Every segment is deleted after the copy, including the one that was copied.
				for (int j = 0; j < paths.length; j++) {
					File file = new File(paths[j]);
					file.delete();
				}
				return combine;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return combineVideos();
	}

	@Override
	protected final void onPostExecute(Object result) {
		String video = (String) result;
		super.onPostExecute(video);
		// combinedPath is set even when null, so the click listener then sees no video.
		owner.combinedPath = video;
		if (!TextUtils.isEmpty(video)) {
			MediaScannerConnection.scanFile(owner.activity, new String[] { video },
					null, new MediaScanCompletionListener(this));
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			Bitmap bitmap;
			try {
				retriever.setDataSource(video);
				// 1000000 microseconds is one second; OPTION_CLOSEST_SYNC takes the nearest key
				// frame.
				bitmap = retriever.getFrameAtTime(1000000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
			} finally {
				try {
					retriever.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (owner.thumbView != null)
				owner.thumbView.setImageBitmap(bitmap);
			// Play stays disabled from bindViews until this point.
			owner.playButton.setEnabled(true);
		} else {
			Toast.makeText(owner.activity, owner.activity.getString(R.string.video_combine_failed), Toast.LENGTH_LONG).show();
			owner.onBackClicked();
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
