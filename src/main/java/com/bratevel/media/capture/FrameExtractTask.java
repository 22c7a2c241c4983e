/*
 * Extracts a fixed number of evenly spaced frames from a video on a background thread, writes each
 * one as a JPEG into the fragment's frame folder, and hands the list of file paths to the
 * fragment's showFrames on the UI thread. The fragment must already hold imagePath and a non-zero
 * frameCount when doInBackground runs. A non-cancelable progress dialog covers the screen from
 * onPreExecute until onPostExecute.
 */
package com.bratevel.media.capture;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

final class FrameExtractTask extends AsyncTask {

	final VideoFrameFragment fragment;

	ProgressDialog progressDialog;
	Context context;
	String sourcePath;

	public FrameExtractTask(VideoFrameFragment videoFrameFragment, Context context,
			String sourcePath) {
		this.fragment = videoFrameFragment;
		this.context = context;
		this.sourcePath = sourcePath;
	}

	private List extractFrames() {
		File file = new File(fragment.imagePath);
		// Files left directly in the folder by an earlier run are deleted, so only this run's
		// frames remain.
		if (!file.exists()) {
			file.mkdirs();
		} else {// 清空原数据
			File[] files = file.listFiles();
			for (File f : files) {
				if (f.exists()) {
					f.delete();
				}
			}
		}

		List filePathList = new ArrayList();
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		retriever.setDataSource(sourcePath);

		String vtime = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
		int vlen = Integer.valueOf(vtime);// 时间
		// Duration is in milliseconds and the division truncates: 10007 ms over 5 frames gives a
		// step of 2001, so frames are taken at 0, 2001, 4002, 6003 and 8004 ms.
		int step = vlen / fragment.frameCount;// 步长
		for (int i = 0; i < fragment.frameCount; i++) {
			Log.e("msg", "retriever: " + retriever);
			// getFrameAtTime takes microseconds, hence the factor 1000. Casting i to long first
			// keeps the product from overflowing int on long videos. OPTION_CLOSEST asks for the
			// frame nearest that time rather than the nearest sync frame.
			Bitmap localBitmap = retriever.getFrameAtTime((long) i * step * 1000,
					MediaMetadataRetriever.OPTION_CLOSEST);
			String path = file.getAbsolutePath() + File.separator
					+ System.currentTimeMillis() + ".jpg";
			FileOutputStream localFileOutputStream = null;
			try {
				localFileOutputStream = new FileOutputStream(
						path);
				localBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
						localFileOutputStream);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (localFileOutputStream != null) {
					try {
						localFileOutputStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// The path is added even when compressing failed, so the list always has frameCount
			// entries in time order.
			filePathList.add(path);

		}// end for
		try {
			retriever.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filePathList;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return extractFrames();
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		List list = (List) result;
		progressDialog.cancel();
		fragment.showFrames(list);

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

}
