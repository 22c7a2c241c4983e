/*
 * Walks SharedData.pendingItems and re-encodes each existing image of 200 KB or more into a new
 * file from CommonUtils.getRawImagePath, then points the item's imagePath at that file. Smaller or
 * missing files keep their path. When the loop ends, it messages the gallery's handler so that
 * FinishHandler closes the screen.
 */
package com.bratevel.media.library.activity;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.android.share.ShareConfig;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.media.bean.MediaItem;
import com.bratevel.media.util.SharedData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

final class ImageCompressTask implements Runnable {
	final GalleryActivity owner;

	ImageCompressTask(GalleryActivity activity) {
		owner = activity;
	}

	@Override
	public final void run() {
		for (int i = 0; i < SharedData.pendingItems.size(); i++) {
			String path = ((MediaItem) SharedData.pendingItems
					.get(i)).imagePath;
			// The first .gif shows a toast and ends the loop, so later items are left as they are,
			// but the done message is still sent.
			if (path != null && path.endsWith(".gif")) {
				owner.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(owner, "暂无法上传gif图片", 200).show();
					}
				});
				break;
			}
			File file = new File(path);
			if (!file.exists()) {
				continue;
			}
			long fauditSize = file.length();
			// Example: a 150 KB file (153600 bytes) is under 204800 bytes and stays unchanged.
			if (fauditSize < 200 * 1024) { // 小于200k不压缩
				continue;
			}
			Bitmap in = ShareConfig.loadBitmap(path);
			try {
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				if (path.endsWith(".png"))
					in.compress(Bitmap.CompressFormat.PNG, 100, bout);
				else
					// jpg格式
					in.compress(Bitmap.CompressFormat.JPEG, 90, bout);
				String tempFilter = path.substring(path.lastIndexOf("/") + 1);
				String task = CommonUtils.getRawImagePath(tempFilter);
				File comuprFile = new File(task);
				FileOutputStream fout = new FileOutputStream(comuprFile);
				try {
					fout.write(bout.toByteArray());
				} finally {
					fout.close();
				}
				((MediaItem) SharedData.pendingItems.get(i)).imagePath = task;
			} catch (Exception e) {

			}
			if (in != null) {
				in.recycle();
			}
		}
		owner.handler.sendEmptyMessage(0);
	}
}
