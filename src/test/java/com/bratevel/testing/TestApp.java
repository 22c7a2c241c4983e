package com.bratevel.testing;

import android.os.AsyncTask;

import com.bratevel.common.app.MyApplication;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.data.LocationHelper;

import java.lang.reflect.Field;

/**
 * The app as it starts, pointed at the replacement server first (robolectric.properties names it).
 * Robolectric keeps static fields from test to test, so the singletons an earlier test's app left
 * are dropped first; and it waits for the start's silent login.
 */
public class TestApp extends MyApplication {
	@Override
	public void onCreate() {
		appInForeground = false;
		if (LocationHelper.instance != null) {
			LocationHelper.instance.stop();
		}
		try {
			Field instance = DataRepository.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
			ApiServer.pointApp(this);
			beforeStart();
			super.onCreate();
			// the start's silent login ends before a test stores an account of its own
			Field login = MyApplication.class.getDeclaredField("loadTask");
			login.setAccessible(true);
			AsyncTask<?, ?, ?> task = (AsyncTask<?, ?, ?>) login.get(this);
			Screens.waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** What a test has on the device before the app starts. */
	protected void beforeStart() {
	}
}
