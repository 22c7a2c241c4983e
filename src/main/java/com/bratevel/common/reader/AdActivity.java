/*
 * Splash screen with a timed exit. onCreate clears the status-bar notifications and shows the
 * cached springboard image if one decodes: after 1000 ms the default text fades out and the image
 * fades in. A background MyLoadPicRunnable downloads the latest image into the cache when it is
 * missing, so a later launch can show it. After 3500 ms run calls gotoMain. A left swipe or back
 * removes run and exits at once. The "flag" extra decides whether the main screen opens and which
 * exit animation plays.
 */
package com.bratevel.common.reader;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.baidu.mapapi.SDKInitializer;
import com.bratevel.common.bean.ListItemSubMediaBean;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.data.SizeSyncManager;
import com.bratevel.common.task.TaskExecutor;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.view.GestureCallback;
import com.bratevel.common.view.GestureListener;
import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.mobileforyouyue.reader.R;

import java.io.File;

public class AdActivity extends Activity {

	/**
	 * Used both here on the main thread and by MyLoadPicRunnable on a background thread.
	 */
	DataRepository lManager;
	ImageView dynamicIv;
	MyNormalTextView defaultTv;
	/**
	 * Timed exit posted in onCreate. A left swipe or back removes it before leaving early.
	 */
	Runnable run = new Runnable() {
		public void run() {
			gotoMain();
		};
	};
	private MyLoadPicRunnable runnable;
	/**
	 * Used only to post delayed runnables. It is built when the activity is constructed on the
	 * main thread, so posted work runs there.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
		};
	};
	/**
	 * Built by onGesture at the start of onCreate, before any touch can reach dispatchTouchEvent.
	 */
	public GestureDetector myGD;


	/**
	 * With flag 0 the main screen opens before this one closes. Any other flag just finishes,
	 * returning to the screen below.
	 */
	final void gotoMain() {
		if (flag == 0) {
			ActivityNavigator.openMainFragment(AdActivity.this);
		}
		finish();
	}


	/**
	 * Taken from the intent's "flag" extra, 0 when the extra is absent.
	 */
	private int flag = 0;

	private void onGesture() {
		GestureListener listener = new GestureListener();
		// Only a left swipe acts; a right swipe is ignored.
		listener.setCallback(new GestureCallback() {

			@Override
			public void gestureRight() {
			}

			@Override
			public void gestureLeft() {
				// Removing the timed exit keeps it from calling gotoMain a second time after this
				// early exit.
				myHandler.removeCallbacks(run);
				gotoMain();
			}
		});
		myGD = new GestureDetector(this, listener);
	}

	final void startFadeAnim(View view) {
		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fade_in);
		// The duration is forced to 1000 ms, whatever the animation resource sets.
		anim.setDuration(1000);
		view.startAnimation(anim);
	}

	/**
	 * Cross-fade: the given view fades out, is then hidden, and only then is the bitmap set on
	 * dynamicIv and faded in. The image never overlaps the default text.
	 */
	final void startFadeOutAnim(final View view, final Bitmap bm) {
		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fade_out);
		view.startAnimation(anim);

		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.INVISIBLE);
				dynamicIv.setImageBitmap(bm);
				startFadeAnim(dynamicIv);
			}
		});
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When the detector consumes an event, normal dispatch is skipped and the views below
		// never receive it.
		return myGD.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
	}

	@Override
	public void finish() {
		super.finish();
		// flag 0 pairs the exit with a half fade-in, since the main screen is opening behind.
		// Other flags use a no-op enter animation.
		if (flag == 0) {
			overridePendingTransition(R.anim.fade_in_half, R.anim.left_out_anim);
		} else {
			overridePendingTransition(R.anim.fade_no, R.anim.left_out_anim);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onGesture();
		flag = getIntent().getIntExtra("flag", 0);
		setContentView(R.layout.activity_excess_ad);
		// Map SDK setup is done here, with the application context so it does not hold this
		// activity.
		SDKInitializer.initialize(getApplicationContext());
		defaultTv = (MyNormalTextView) findViewById(R.id.at_exces_top_default_tv);
		dynamicIv = (ImageView) findViewById(R.id.at_exces_top_dynamic_iv);
		// 清除所有通知栏通知
		try {
			// Any failure while clearing notifications is swallowed so startup continues.
			NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancelAll();
		} catch (Exception e) {
		}
		lManager = DataRepository.getInstance(this);
		ListItemSubMediaBean da = lManager
				.loadSpringboard(true);
		if (da != null) {
			// hashKey maps the image URL to a local cache path. If nothing decodes there, bm is
			// null and the default text stays for the whole splash.
			String path = ImageHelper.hashKey(da.url);
			final Bitmap bm = ImageHelper.decodeBitmap(path);
			if (bm != null) {
				Runnable r = new Runnable() {
					@Override
					public void run() {
						startFadeOutAnim(defaultTv, bm);
					}
				};
				// Example timeline: at 1000 ms the fade-out starts, the image then fades in over
				// 1000 ms, and the 3500 ms exit follows.
				myHandler.postDelayed(r, 1000);
			}
		}
		// Started here and cancelled in onDestroy, so the sync stops with this screen.
		SizeSyncManager.getInstance().sync(getApplicationContext());
		if (runnable == null) {
			runnable = new MyLoadPicRunnable(this);
		}
		TaskExecutor.execute(runnable);
		// Exit timer; the swipe and back paths remove it before leaving early.
		myHandler.postDelayed(run, 3500);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SizeSyncManager.getInstance().cancel();
	}

	/**
	 * Static, so it holds the activity only through its own field. It only fills the cache:
	 * nothing is posted back, so a download shows on a later launch.
	 */
	static class MyLoadPicRunnable implements Runnable {

		private AdActivity lManager;

		public MyLoadPicRunnable(AdActivity lManager) {
			this.lManager = lManager;
		}

		@Override
		public void run() {
			ListItemSubMediaBean data = lManager.lManager
					.loadSpringboard(false);
			if (data != null) {
				String tid = ImageHelper.hashKey(data.url);
				File file = new File(tid);
				// The download runs only when the cached file is absent; an existing file is never
				// refreshed here.
				if (!file.exists()) {
					ImageHelper.getImageUrl(data.url, tid);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed: the timer is removed and the flag-dependent exit runs instead of the
		// default back handling.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			myHandler.removeCallbacks(run);
			gotoMain();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
