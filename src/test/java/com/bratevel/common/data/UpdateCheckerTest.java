package com.bratevel.common.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.testing.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The settings page's update check against /v1/Version/update (version 99 there, 1.0 here). */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

	@Test
	public void theCheckOffersTheNewerVersion() throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		String base = ApiServer.pointApp(app).base();
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		UpdateChecker.getInstance().release(); // a checker left downloading by another test
		UpdateChecker.getInstance().checkManually(act, null);
		for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(offer.isShowing());
		assertEquals("新版本：阅读体验优化。", ((TextView) offer.findViewById(R.id.update_content)).getText().toString());

		offer.findViewById(R.id.update_sure).performClick();
		DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(base + "/v1/files/update-99.0.apk",
				shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
		UpdateChecker.getInstance().release();
	}
}
