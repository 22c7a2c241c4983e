/*
 * Uploads one post off the UI thread and reports the outcome back on it. doInBackground builds
 * request parameters from the text, account id, type, AppState.currentCode and the activity's
 * mode. It then uploads the images to the activity's url, and onPostExecute parses the returned
 * string.
 */
package com.bratevel.media.library.activity;

import android.app.Activity;
import android.os.AsyncTask;

import com.bratevel.common.bean.DetailBean;
import com.bratevel.common.device.ApiRequestBuilder;
import com.bratevel.common.device.ResultParser;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.AppState;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.media.bean.MediaItem;
import com.bratevel.mobileforyouyue.reader.R;

import java.util.List;
import java.util.Map;

final class SendTask extends AsyncTask {
	final SendActivity owner;
	private final String comment;
	private final List<MediaItem> images;
	private final int type;

	SendTask(SendActivity activity, String s, int i, List<MediaItem> list) {
		owner = activity;
		comment = s;
		type = i;
		images = list;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		Map param = new ApiRequestBuilder(owner).contentListParams(owner,
				comment, "-----------jjjj", AppPrefs.getAccountId(owner),
				type, AppState.currentCode, owner.type);
		return owner.commentService.upload(owner.url, param, images, type);
	}

	@Override
	protected final void onPostExecute(Object content) {
		String c = (String) content;
		super.onPostExecute(c);
		// Hides the dialog that send showed, before any outcome is reported.
		owner.loadingDialog.hideLoading();
		DetailBean bean = new ResultParser(owner)
				.parseFeedDetail(c);
		// A null bean gets a generic toast, and status 0 shows the bean's error text. Any other
		// status counts as success, which returns RESULT_OK and closes the screen.
		if (null == bean) {
			CommonUtils.showToastResource(owner,
					R.string.tip_result_null_tip);
		} else if (bean.status == 0) {
			CommonUtils.showToastMessage(owner, bean.error);
		} else {
			CommonUtils
					.showToastMessage(owner, "发布成功");
			owner.setResult(Activity.RESULT_OK);
			owner.finish();
		}

	}
}
