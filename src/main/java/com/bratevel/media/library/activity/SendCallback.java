/*
 * Connects the send fragment to SendActivity. Type 2 opens video capture. Other types open
 * GalleryActivity for request 1 with a maxSize limit. Submitting passes the text and the picked
 * items to SendActivity.send.
 */
package com.bratevel.media.library.activity;

import android.app.Activity;
import android.content.Intent;

import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.media.capture.MediaPickFragment;

import java.util.ArrayList;

public final class SendCallback extends MediaPickFragment {
	final SendActivity owner;

	public SendCallback() {
		this(null);
	}

	SendCallback(SendActivity activity) {
		owner = activity;
	}

	@Override
	public final void onBackClicked() {
		owner.finish();
	}

	@Override
	public final void onPick(int maxSize, int type) {
		if (type == 2) {
			// 打开拍摄视频界面
			ActivityNavigator.openVideo(activity);
		} else {
			// 图库
			Activity context = activity;
			Intent intent = new Intent(context, GalleryActivity.class);
			// A requestCode other than -1 makes the gallery return RESULT_OK instead of opening a
			// new SendActivity.
			intent.putExtra("requestCode", 1);
			intent.putExtra("maxSize", maxSize);
			context.startActivityForResult(intent, 1);
		}

	}

	@Override
	public final void onSubmit(String content, Object obj, int type) {
		// 类型3时内容不能为空
		if (content.trim().length() == 0
				&& type == 3
		) {
			CommonUtils.showToastMessage(owner.getApplicationContext(), "请输入评论内容");
		} else {
			owner.send(content, type, (ArrayList) obj);
		}
	}
}
