/*
 * Swipe-dismissable springboard screen with no timer. onCreate shows the cached image at once when
 * it decodes and marks isShowok. A background MyLoadPicRunnable finds or downloads the latest
 * image and sends its file name to myHandler. The handler displays it only if no cached image was
 * shown. Back and finish both leave with a slide-left animation.
 */
package com.bratevel.common.reader;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.common.bean.ListItemSubMediaBean;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.task.TaskExecutor;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.mobileforyouyue.reader.R;

import java.io.File;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class AdSupportSwipebackActivity extends SwipeBackActivity {

	DataRepository lManager;
	ImageView dynamicIv;
	TextView defaultTv;

	/**
	 * Runs on the main thread with a file name from the background task. It does nothing once the
	 * activity is finishing or before defaultTv is set.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			String fname = (String) msg.obj;
			if (isFinishing() || defaultTv == null) {
				return;
			}
			// An image already shown from the cache is not replaced, even if the task delivers a
			// newer one.
			if (!isShowok) {
				defaultTv.setVisibility(View.INVISIBLE);
				ImageHelper.displayImage(dynamicIv, fname);
			}
		};
	};
	private Runnable run = new Runnable() {
		public void run() {
			gotoMain();
		};
	};
	private MyLoadPicRunnable runnable;
	/**
	 * Set to true in onCreate when the cached bitmap decodes; the handler reads it.
	 */
	boolean isShowok = false;

	final void gotoMain() {
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.fade_no, R.anim.left_out_anim);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_excess_ad);
		getSwipeBackLayout().setEdgeTrackingEnabled(2);
		defaultTv = (TextView) findViewById(R.id.at_exces_top_default_tv);
		defaultTv.getPaint().setFakeBoldText(true);// 加粗
		dynamicIv = (ImageView) findViewById(R.id.at_exces_top_dynamic_iv);
		lManager = DataRepository.getInstance(this);
		ListItemSubMediaBean da = lManager.loadSpringboard(true);
		if (da != null) {
			String path = ImageHelper.hashKey(da.url);
			final Bitmap bm = ImageHelper.decodeBitmap(path);
			if (bm != null) {
				// The cached image shows straight away and the default text is hidden.
				dynamicIv.setImageBitmap(bm);
				defaultTv.setVisibility(View.INVISIBLE);
				isShowok = true;
			}
		}
		if (runnable == null) {
			runnable = new MyLoadPicRunnable(this);
		}
		TaskExecutor.execute(runnable);
	}

	static class MyLoadPicRunnable implements Runnable {
		private AdSupportSwipebackActivity lManager;

		public MyLoadPicRunnable(AdSupportSwipebackActivity lManager) {
			this.lManager = lManager;
		}

		@Override
		public void run() {
			ListItemSubMediaBean data = lManager.lManager
					.loadSpringboard(false);
			if (data != null) {
				String tid = ImageHelper.hashKey(data.url);
				File file = new File(tid);
				String fname = tid;
				if (!file.exists()) {
					fname = ImageHelper.getImageUrl(data.url, tid);
				}
				// fname is the cache path when the file exists, otherwise whatever getImageUrl
				// returns. An empty or null name sends no message.
				if (!TextUtils.isEmpty(fname)) {
					// Message object is the file name. sendToTarget queues it to myHandler on the
					// main thread.
					lManager.myHandler.obtainMessage(0, fname).sendToTarget();
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and leaves through finish, so the slide-left animation plays.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			gotoMain();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
