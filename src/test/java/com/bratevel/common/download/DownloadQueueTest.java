package com.bratevel.common.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bratevel.common.bean.ReaderSettingsBean;
import com.bratevel.common.settings.AppSettings;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules of the download queue and the offline store that the download jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class DownloadQueueTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final AppSettings store = AppSettings.getInstance();

	/** A record of the original edition only, in the given state. */
	private ReaderSettingsBean record(String id, int state) {
		ReaderSettingsBean bean = new ReaderSettingsBean();
		bean.setTitle(id);
		bean.setCover(CommonUtils.getMagazinePath(id));
		bean.setPageCount(state);
		bean.setColorIndex(-1);
		store.insert(bean);
		return bean;
	}

	@Test
	public void aDownloadThatCannotRunIsLeftPausedNotDone() throws Exception {
		// "download only on wifi" without wifi: the task fetches nothing and reports an error
		AppPrefs.setWifiDownload(app, true);
		ReaderSettingsBean bean = record("m1", 1);
		final CountDownLatch ended = new CountDownLatch(1);
		CleanupManager.getInstance().setListener(new DownloadListener() {
			public void onStart(DownloadTask task, String key) {
			}

			public void onProgress(String key, int progress, String usage) {
			}

			public void onComplete(DownloadTask task) {
				ended.countDown();
			}

			public void onError(DownloadTask task, String msg) {
				ended.countDown();
			}
		});
		CleanupManager.getInstance().addTask(new DownloadTask(app, "m1", null, bean.getCover()));
		assertTrue(ended.await(10, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle(); // the state is written on the main thread

		assertEquals(0, store.getOfflineBean("m1").getPageCount());
		assertEquals(0, new File(bean.getCover()).length());
	}
}
