/*
 * Builds the album list for the image picker on a background thread from the MediaStore external
 * images table, newest modification first. Each image is grouped under the name of its parent
 * folder and is also added to one leading album that holds all images. onPostExecute gives the
 * whole list to the popup and the first album to the grid with the camera tile on. A
 * non-cancelable progress dialog shows for the whole run.
 */
package com.bratevel.media.capture;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.bratevel.media.bean.ImageAlbum;
import com.bratevel.media.bean.ImageDataSubBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class LoadImagesTask extends AsyncTask {

	final ImagePickerFragment fragment;

	ProgressDialog progressDialog;
	Context context;

	public LoadImagesTask(ImagePickerFragment imagePickerFragment, Context context) {
		this.fragment = imagePickerFragment;
		this.context = context;
	}

	private List loadAlbums() {
		List list = null;
		Cursor cursor = null;
		try {
			ContentResolver resolver = fragment.activity.getContentResolver();
			cursor = resolver
					.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							null, null, null, MediaStore.Images.Media.DATE_MODIFIED
							+ " DESC");
			// An empty or missing result returns null, as does any exception below, and
			// onPostExecute then leaves the popup and grid untouched.
			if (cursor == null || cursor.getCount() == 0) {
				return list;
			}
			list = new ArrayList();
			Map maps = new HashMap();
			List beans = new ArrayList();
			while (cursor.moveToNext()) {//遍历所有照片
				ImageDataSubBean subBean = new ImageDataSubBean();
				// Column 0 is read as the id and column 1 as the file path.
				subBean.id = cursor.getLong(0);
				subBean.path = cursor.getString(1);

				File file = new File(subBean.path);
				// Only the folder name is the key, so /a/DCIM/x.jpg and /b/DCIM/y.jpg both land in
				// one album named DCIM.
				String parentFile = file.getParentFile().getName();
				if (maps.containsKey(parentFile)) {
					ImageAlbum album = (ImageAlbum) maps.get(parentFile);
					album.images.add(subBean);
				} else {
					ImageAlbum bean = new ImageAlbum();
					bean.images.add(subBean);
					maps.put(parentFile, bean);
					bean.name = parentFile;
				}
				beans.add(subBean);
			}
			if (!cursor.isClosed()) {
				cursor.close();
			}
			// The all-images album is added first, so index 0 is always this album. The folder
			// albums follow in HashMap order, which is not the query order.
			ImageAlbum albumBean = new ImageAlbum();
			albumBean.images = beans;
			albumBean.name = "全部图片";
			list.add(albumBean);

			Iterator it = maps.keySet().iterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				list.add((ImageAlbum) maps.get(key));
			}

		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		} finally {
			// Closes the cursor on the early return and on an exception; the isClosed check skips
			// it when the loop already closed it.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return list;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadAlbums();
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		List list = (List) result;
		progressDialog.cancel();
		if (list != null) {
			fragment.selector.setItems(list);
			fragment.adapter.setItems(((ImageAlbum) (list.get(0))).images, 0);

		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
}
