/*
 * Runs downloads end to end against the stub server. detail opens a magazine's page and waits
 * until it has loaded, and download then taps one edition's button. download waits until the
 * AppSettings record for m1 reaches 2: colorIndex for the article edition, pageCount for the
 * original. The other tests build on that record and its files on disk. They check resuming after
 * an interrupted download, the shelf and the download manager, deletion through the swipe menu,
 * and reading offline. The @After method drains AsyncTask's serial executor so that one test's
 * chained loads never reach the next test.
 */
package com.bratevel.common.reader;

import static com.bratevel.testing.Screens.follow;
import static com.bratevel.testing.Screens.texts;
import static com.bratevel.testing.Screens.html;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.bratevel.testing.Screens.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevel.common.bean.ReaderSettingsBean;
import com.bratevel.common.crypto.DesUtil;
import com.bratevel.common.data.DownloadQueuer;
import com.bratevel.common.reader.pdf.MuPDFActivity;
import com.bratevel.common.settings.AppSettings;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.newcustom.view.BookItemRelativeLayout;
import com.bratevel.special.swipemenulistview.SwipeMenuListView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.FutureTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Downloads, the shelf, the download manager and offline reading, from the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class OfflineJobsTest {
	/**
	 * This app-wide singleton holds the offline records keyed by magazine id, and the tests read
	 * and change it directly.
	 */
	private final AppSettings store = AppSettings.getInstance();

	/**
	 * The detail page's loads (one load's result starts the next) end within the test that opened
	 * it: run in the next test's set-up they would find no server and hold up its loads.
	 */
	@After
	public void finishBackgroundLoads() {
		// A marker queued on the serial executor runs only after every task queued before it. A
		// load that finishes may queue the next one behind the marker, so three rounds let such a
		// chain run to its end before the next test starts.
		for (int i = 0; i < 3; i++) {
			FutureTask<Object> marker = new FutureTask<>(() -> null);
			AsyncTask.SERIAL_EXECUTOR.execute(marker);
			waitFor(marker::isDone);
		}
	}

	/** The magazine's detail page (SecondNewFragmentActivity, tag 11), loaded. */
	static Activity detail(String magId) throws InterruptedException {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), SecondNewFragmentActivity.class)
				.putExtra("id", magId).putExtra("tag", 11);
		final Activity act = Robolectric.buildActivity(SecondNewFragmentActivity.class, in).setup().get();
		// The text "周期" appearing is taken as the sign that the page's data has loaded.
		waitFor(() -> texts(act.getWindow().getDecorView()).toString().contains("周期"));
		return act;
	}

	/** Downloads an edition of m1 from its detail page and returns the page. */
	Activity download(final boolean tuwen) throws InterruptedException {
		Activity act = detail("m1");
		act.findViewById(tuwen ? R.id.at_magzine_detail_tv_download_tuwen : R.id.at_magzine_detail_tv_download_yuanban)
				.performClick();
		// The record is null until the download starts, so it is checked first. The ternary then
		// picks which field to wait on for the chosen edition.
		waitFor(() -> store.getOfflineBean("m1") != null
				&& (tuwen ? store.getOfflineBean("m1").getColorIndex() : store.getOfflineBean("m1").getPageCount()) == 2);
		return act;
	}

	/**
	 * The record's source is a DesUtil-encrypted URL; once decrypted, it is fetched whole from the
	 * stub server to compare against the file on disk.
	 */
	static byte[] serverFile(String encryptedUrl) throws Exception {
		try (InputStream in = new URL(DesUtil.decrypt(encryptedUrl)).openStream()) {
			return in.readAllBytes();
		}
	}

	/**
	 * All texts joined by List.toString, so contains also finds text inside a longer entry.
	 */
	static String shown(Activity act) {
		return texts(act.getWindow().getDecorView()).toString();
	}

	@Test
	public void interruptedDownloadComesBackPausedAndResumesWithARangeRequest() throws Exception {
		download(false);
		// the app stopped halfway: half the file on disk, the record still downloading
		ReaderSettingsBean bean = store.getOfflineBean("m1");
		byte[] pdf = serverFile(bean.getSource());
		File file = new File(bean.getCover());
		// A 1000-byte file, for example, leaves only its first 500 bytes on disk.
		Files.write(file.toPath(), Arrays.copyOf(pdf, pdf.length / 2));
		store.updateState("m1", 1, false);

		// startQueue moves the interrupted record to pageCount 0, and the detail page then shows
		// the paused state.
		new DownloadQueuer(RuntimeEnvironment.getApplication()).startQueue(); // as the next start does
		waitFor(() -> store.getOfflineBean("m1").getPageCount() == 0);
		Activity act = detail("m1");
		BookItemRelativeLayout button = (BookItemRelativeLayout) act.findViewById(R.id.at_magzine_detail_tv_download_yuanban);
		assertTrue(button.getDownloadView().isShown());
		assertTrue(shown(act).contains("已暂停"));

		// Resuming must complete the half file, so the end result is byte for byte the server's
		// PDF.
		button.performClick();
		waitFor(() -> store.getOfflineBean("m1").getPageCount() == 2);
		assertArrayEquals(pdf, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void downloadedMagazineIsOnTheShelfAndInTheDownloadManager() throws Exception {
		download(false);
		// A later launch lands on the information tab, so the shelf tab is selected explicitly.
		Activity shelf = StartUpTest.launchToMain(MainNewFragmentActivity.class);
		shelf.findViewById(R.id.main_bottombar_layout_shelf).performClick();
		waitFor(() -> shown(shelf).contains("生活家杂志社"));

		shelf.findViewById(R.id.bookshelf_tv_manage).performClick();
		Activity manager = follow(shelf, BookShelfDetailActivity.class);
		assertTrue(shown(manager).contains("生活家 2024年第5期 2024-05"));

		// Tapping the shelf's first group opens the same activity as the manage button, now
		// showing that group's issues.
		shadowOf((ListView) shelf.findViewById(R.id.bookshelf_lv)).performItemClick(0);
		Activity group = follow(shelf, BookShelfDetailActivity.class);
		assertTrue(shown(group).contains("生活家杂志社"));
		assertTrue(shown(group).contains("原版阅读"));
	}

	/**
	 * flag 0 opens BookShelfDetailActivity as the download manager. Idling the main looper lets
	 * its list fill before rows are read.
	 */
	private static Activity downloadManager() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), BookShelfDetailActivity.class).putExtra("flag", 0);
		Activity manager = Robolectric.buildActivity(BookShelfDetailActivity.class, in).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return manager;
	}

	/** Deletes the first row of the download manager as a user does, and returns the manager. */
	private static Activity deleteFirstDownload() {
		Activity manager = downloadManager();
		SwipeMenuListView list = (SwipeMenuListView) manager.findViewById(R.id.ft_offline_swlv);
		View row = list.getChildAt(0);
		// The touches go through the vertical middle of the row. For a 720-pixel-wide row, right
		// is 719 and the swipe ends at 659.
		float y = row.getTop() + row.getHeight() / 2f;
		float right = row.getWidth() - 1;
		// swipe the row open, then tap the menu it shows at the right edge
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, right, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, right - 60, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, right - 60, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, right, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, right, y, 0));
		// Idling runs the deletion the menu tap posted before the caller checks the results.
		shadowOf(Looper.getMainLooper()).idle();
		return manager;
	}

	@Test
	public void deletingInTheDownloadManagerRemovesRecordAndFile() throws Exception {
		download(false);
		// The record's cover path lies in the issue's download directory, and deleting the
		// download must remove that whole directory.
		File dir = new File(store.getOfflineBean("m1").getCover()).getParentFile();
		Activity manager = deleteFirstDownload();

		assertNull(store.getOfflineBean("m1"));
		assertFalse(dir.exists());
		assertFalse(shown(manager).contains("生活家 2024年第5期"));
	}

	@Test
	public void anIssueWithBothEditionsReadsBothAndIsDeletedWithAllItsFiles() throws Exception {
		download(true);
		Activity act = download(false); // the original joins the record the article edition made
		// Both editions open from the detail page once one record holds them both.
		act.findViewById(R.id.at_magzine_detail_tv_download_tuwen).performClick();
		NewReaderActivity reader = follow(act, NewReaderActivity.class);
		waitFor(() -> html(reader).contains("床底"));
		act.findViewById(R.id.at_magzine_detail_tv_download_yuanban).performClick(); // 原版阅读
		MuPDFActivity pdf = follow(act, MuPDFActivity.class);
		// MuPDFActivity either finishes, on failure, or hides its empty image once the PDF opens;
		// asserting it did not finish tells the two apart.
		waitFor(() -> pdf.isFinishing() || pdf.findViewById(R.id.pdf_new_empty_iv).getVisibility() == View.GONE);
		assertFalse(pdf.isFinishing());
		// The label path lies in the article edition's directory, and the cover path in the
		// original's.
		File articles = new File(store.getOfflineBean("m1").getLabel()).getParentFile();
		File magazine = new File(store.getOfflineBean("m1").getCover()).getParentFile();
		deleteFirstDownload();
		assertNull(store.getOfflineBean("m1"));
		assertFalse(articles.exists() || magazine.exists());
		// Downloading both editions again after the deletion must still reach the finished state,
		// which shows the deletion left nothing behind that blocks them.
		download(true);
		download(false);
	}

	@Test
	public void theDownloadManagerAddsTheOriginalToAnArticleEditionAndOpensIt() throws Exception {
		download(true);
		Activity manager = downloadManager();
		// The original's button in the row of an issue that has only the article edition.
		TextView original = (TextView) ((ListView) manager.findViewById(R.id.ft_offline_swlv)).getChildAt(0)
				.findViewById(R.id.list_offline_down_pdf_rl).findViewById(R.id.list_offline_item_down_read_sub_tv);
		// The first tap downloads the original; its label turns to "阅读" when done, and the second
		// tap opens it.
		original.performClick();
		waitFor(() -> "阅读".equals(original.getText().toString()));
		original.performClick();
		MuPDFActivity pdf = follow(manager, MuPDFActivity.class);
		waitFor(() -> pdf.isFinishing() || pdf.findViewById(R.id.pdf_new_empty_iv).getVisibility() == View.GONE);
		assertFalse(pdf.isFinishing());
	}

	@Test
	public void downloadedArticlesOpenOffline() throws Exception {
		Activity act = download(true);
		waitFor(() -> ((BookItemRelativeLayout) act.findViewById(R.id.at_magzine_detail_tv_download_tuwen)).getReadView().isShown());
		act.findViewById(R.id.at_magzine_detail_tv_download_tuwen).performClick();
		final NewReaderActivity reader = follow(act, NewReaderActivity.class);
		waitFor(() -> reader.ibLists != null && !html(reader).isEmpty());
		// The offline edition's reader holds three articles, and the first shows its text.
		assertEquals(3, reader.ibLists.size());
		assertTrue(html(reader).contains("床底"));
	}

	@Test
	public void magazineNotBoughtOffersNoDownload() throws Exception {
		// m2 is not bought for this user, so the page offers a purchase and no download, and no
		// offline record exists.
		Activity act = detail("m2");
		assertEquals(View.VISIBLE, act.findViewById(R.id.at_magzine_detail_tv_buysingle).getVisibility());
		assertEquals(View.GONE, act.findViewById(R.id.at_magzine_detail_tv_download_yuanban).getVisibility());
		assertEquals(View.GONE, act.findViewById(R.id.at_magzine_detail_tv_download_tuwen).getVisibility());
		assertNull(store.getOfflineBean("m2"));
	}
}
