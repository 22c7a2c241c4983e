/*
 * Drives the Magazine tab under Robolectric: the reading room, categories, search, detail and
 * contents pages, favourites and buying, and the PDF reader for a downloaded issue. magazineTab
 * builds the main screen and switches to the tab. page finds the shown fragment of a type, and
 * openDetail climbs from a title's view to its clickable parent to reach a detail page.
 * downloadAndOpen clicks the download button twice: first to fetch the PDF, then, once AppSettings
 * holds its offline record, to open it. opened builds MuPDFActivity and waits until it either
 * finishes or hides its empty view.
 */
package com.bratevel.common.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.bratevel.testing.Screens.waitFor;
import static com.bratevel.testing.Screens.find;
import static com.bratevel.testing.Screens.scrollTo;
import static com.bratevel.testing.Screens.html;
import static com.bratevel.testing.Screens.follow;
import static com.bratevel.testing.Screens.idle;
import static com.bratevel.testing.Screens.texts;
import static com.bratevel.testing.Screens.row;
import static com.bratevel.testing.Screens.rows;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevel.common.data.DataRepository;
import com.bratevel.common.reader.fragment.CollectFragment;
import com.bratevel.common.reader.fragment.MagazineFragment;
import com.bratevel.common.reader.fragment.MagzineCategoryFragment;
import com.bratevel.common.reader.fragment.MagzineDetailFragment;
import com.bratevel.common.reader.fragment.MagzineListFragment;
import com.bratevel.common.reader.fragment.MagzineMuluFragment;
import com.bratevel.common.reader.fragment.PersonCenterFragment;
import com.bratevel.common.reader.pdf.MuPDFActivity;
import com.bratevel.common.settings.AppSettings;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.view.TwoWayView;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.view.mupdf.BasePageView;
import com.bratevel.xlistview.view.XListView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Magazine tab and what opens from it, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MagazineJobsTest {
	private Application app;
	/**
	 * Both fields are set in setUp before each test; the repository is the app-wide instance that
	 * the screens also read.
	 */
	private DataRepository repo;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		repo = DataRepository.getInstance(app);
	}

	/** The main screen with the Magazine tab chosen. */
	private MainNewFragmentActivity magazineTab() {
		MainNewFragmentActivity main = Robolectric.buildActivity(MainNewFragmentActivity.class).setup().get();
		main.findViewById(R.id.main_bottombar_layout_magzine).performClick();
		return main;
	}

	/** The page of this class shown on the Magazine tab, once its view is up. */
	static <T extends Fragment> T page(FragmentActivity act, Class<T> type) {
		// Waits until StartUpTest.shown lists the type, then returns the first fragment of that
		// type whose view is shown; hidden fragments still held by the manager are skipped. Throws
		// AssertionError when none is shown.
		waitFor(() -> StartUpTest.shown(act).contains(type));
		for (Fragment f : act.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f) && f.getView().isShown()) {
				return type.cast(f);
			}
		}
		throw new AssertionError();
	}

	private static String shown(Activity act) {
		// Joins every text under the window with "|", so an assertion can check the order in which
		// texts appear.
		return String.join("|", texts(act.getWindow().getDecorView()));
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String title(ListView list, int position) {
		View row = row(list, position);
		return ((TextView) row.findViewById(R.id.item_magzine_category_tv_title)).getText().toString();
	}

	/** Taps the magazine with this title in the reading room and waits for its detail page. */
	static MagzineDetailFragment openDetail(MainNewFragmentActivity main, String title) {
		View room = page(main, MagazineFragment.class).getView();
		waitFor(() -> texts(room).contains(title));
		// find returns the view holding the title text. The loop climbs its parents until one has
		// a click listener, because the listener sits on an enclosing view rather than on the
		// text.
		View v = find(room, title);
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
		MagzineDetailFragment detail = page(main, MagzineDetailFragment.class);
		waitFor(() -> title.equals(text(detail.getView(), R.id.at_magzine_detail_tv_title)));
		return detail;
	}

	/** Downloads a free magazine's PDF from its detail page, and opens it there once done. */
	private MuPDFActivity downloadAndOpen(String title, String magId) {
		MainNewFragmentActivity main = magazineTab();
		View original = openDetail(main, title).getView().findViewById(R.id.at_magzine_detail_tv_download_yuanban);
		original.performClick();
		// Waits for an offline record for magId with a page count of 2; only then does the second
		// click on the same button open the PDF.
		waitFor(() -> AppSettings.getInstance().getOfflineBean(magId) != null
				&& AppSettings.getInstance().getOfflineBean(magId).getPageCount() == 2);
		original.performClick();
		// The reader's intent is taken from main's queue and built by hand.
		return opened(Robolectric.buildActivity(MuPDFActivity.class, shadowOf(main).getNextStartedActivity()));
	}

	private static MuPDFActivity opened(ActivityController<MuPDFActivity> c) {
		MuPDFActivity reader = c.setup().get();
		// Either outcome ends the wait: a file that cannot be opened finishes the activity, as
		// aFileThatIsNoPdfIsNotOpened shows, while a loaded one hides pdf_new_empty_iv.
		waitFor(() -> reader.isFinishing() || reader.findViewById(R.id.pdf_new_empty_iv).getVisibility() == View.GONE);
		return reader;
	}

	private static BasePageView pages(MuPDFActivity reader) {
		// The page view is the first child of pdf_new_main_viewgroup_rl.
		return (BasePageView) ((ViewGroup) reader.findViewById(R.id.pdf_new_main_viewgroup_rl)).getChildAt(0);
	}

	private static void swipe(View v, float fromX, float toX) {
		// Sends a down, five evenly spaced moves and an up, all at mid-height, 10 ms apart with
		// the up at 60 ms. From 800 to 200 the moves land at 680, 560, 440, 320 and 200; equal
		// from and to values give a tap.
		long t = SystemClock.uptimeMillis();
		float y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		for (int i = 1; i <= 5; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, y, 0));
	}

	@Test
	public void theReadingRoomShowsMagazinesByCategory() {
		MainNewFragmentActivity main = magazineTab();
		waitFor(() -> shown(main).contains("生活家 2024年第5期"));
		// The joined text must show the category "时尚生活", then its two issues, then the next
		// category.
		assertTrue(shown(main).contains("时尚生活|生活家 2024年第5期|生活家 2024年第4期|财经商业"));
	}

	@Test
	public void aFeaturedArticleOfTheReadingRoomOpensInTheMagazineReader() {
		MainNewFragmentActivity main = magazineTab();
		View room = page(main, MagazineFragment.class).getView();
		ListView rows = (ListView) find(room, x -> x instanceof ListView && x.isShown());
		// The list must have more than three rows before scrolling, so that the featured row
		// exists to scroll to.
		waitFor(() -> rows.getCount() > 3);
		// the featured articles' row is below the categories' rows
		View v = scrollTo(room, "小户型的收纳之道");
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
		NewReaderActivity reader = follow(main, NewReaderActivity.class);
		// This path gives the reader a flag of 1; pushed articles in InformationJobsTest pass 0.
		assertEquals(1, reader.getIntent().getIntExtra("flag", -1));
		waitFor(() -> !html(reader).isEmpty());
		assertTrue(html(reader).contains("床底"));
	}

	@Test
	public void aCategoryListsItsMagazinesPageByPage() {
		MainNewFragmentActivity main = magazineTab();
		page(main, MagazineFragment.class).getView().findViewById(R.id.fg_magazine_category).performClick();
		ViewPager pager = (ViewPager) page(main, MagzineCategoryFragment.class).getView().findViewById(R.id.fg_information_viewpage);
		// The category pager has two pages, with "财经商业" second.
		waitFor(() -> pager.getAdapter().getCount() == 2);
		assertEquals("财经商业", pager.getAdapter().getPageTitle(1));
		pager.setCurrentItem(1);
		Fragment second = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1);
		// The second category's first page holds ten rows, and a load-more adds one: 10 + 1 = 11.
		waitFor(() -> second.getView() != null && rows((ListView) second.getView().findViewById(R.id.fg_xlistview)).size() == 10);
		XListView list = (XListView) second.getView().findViewById(R.id.fg_xlistview);
		list.startLoadMore();
		waitFor(() -> rows(list).size() == 11);
	}

	@Test
	public void searchingByNameListsItsIssuesAndAnEmptySearchIsRefused() {
		MainNewFragmentActivity main = magazineTab();
		page(main, MagazineFragment.class).getView().findViewById(R.id.fg_magazine_layout_search).performClick();
		Dialog search = ShadowDialog.getLatestDialog();
		View go = search.findViewById(R.id.fragment_home_iv_search_go);
		// With the field empty, go shows a toast and leaves the dialog open. With a name it
		// closes, and the list page shows the two matching issues in the order 第5期, 第4期.
		go.performClick();
		assertTrue(ShadowToast.showedCustomToast("请输入搜索内容", R.id.new_data_toast_message));
		assertTrue(search.isShowing());
		((EditText) search.findViewById(R.id.fragment_home_et_search)).setText("生活家");
		go.performClick();
		assertFalse(search.isShowing());
		ListView list = (ListView) page(main, MagzineListFragment.class).getView().findViewById(R.id.at_magizne_list_xlistview);
		waitFor(() -> rows(list).size() == 2);
		assertEquals("生活家 2024年第5期", title(list, 0));
		assertEquals("生活家 2024年第4期", title(list, 1));
	}

	@Test
	public void aMagazinesDetailShowsItsFirstArticlesAndItsContentsListsThemAll() {
		MainNewFragmentActivity main = magazineTab();
		View detail = openDetail(main, "生活家 2024年第5期").getView();
		ViewGroup firstThree = (ViewGroup) detail.findViewById(R.id.at_magzine_detail_mulu);
		// The detail lists three articles, and the contents page opened by its "more" link lists
		// the same three, with "山间民宿" third.
		waitFor(() -> firstThree.getChildCount() == 3);
		assertEquals("小户型的收纳之道", text(firstThree.getChildAt(0), R.id.item_magzine_detail_mulu_tv));
		// the other issues of its press
		TwoWayView others = (TwoWayView) detail.findViewById(R.id.at_magzine_detail_twoview_over);
		waitFor(() -> others.getAdapter().getCount() == 2);
		detail.findViewById(R.id.at_magzine_detail_tv_more_jx).performClick();
		ListView contents = (ListView) page(main, MagzineMuluFragment.class).getView().findViewById(R.id.activity_magzine_mulu_lv);
		waitFor(() -> contents.getAdapter() != null && contents.getAdapter().getCount() == 3);
		// The contents adapter builds the row directly, with the list as parent, rather than
		// reading a laid-out child.
		assertEquals("山间民宿", text(contents.getAdapter().getView(2, null, contents), R.id.item_jx_tv_title));
	}

	@Test
	public void theContentsShowTheMagazinesNameOnTop() {
		MainNewFragmentActivity main = magazineTab();
		openDetail(main, "生活家 2024年第5期").getView().findViewById(R.id.at_magzine_detail_tv_more_jx).performClick();
		View contents = page(main, MagzineMuluFragment.class).getView();
		assertEquals("生活家 2024年第5期", text(contents, R.id.common_second_topbar_tv_title));
	}

	@Test
	public void aFavouriteMagazineIsListedInFavouritesUntilRemoved() {
		AppPrefs.saveUserInfo(app, repo.login("13800000001", "demo123"));
		MainNewFragmentActivity main = magazineTab();
		openDetail(main, "生活家 2024年第5期").getView().findViewById(R.id.at_magzine_detail_iv_love).performClick();
		// The wait is on the custom toast confirming the favourite, before the test moves to the
		// user tab.
		waitFor(() -> ShadowToast.showedCustomToast(app.getString(R.string.tip_collect_add_success), R.id.new_data_toast_message));
		main.findViewById(R.id.main_bottombar_layout_user).performClick();
		page(main, PersonCenterFragment.class).getView().findViewById(R.id.ft_person_center_layout_mycollect).performClick();
		ViewPager tabs = (ViewPager) page(main, CollectFragment.class).getView().findViewById(R.id.fg_information_viewpage);
		waitFor(() -> tabs.getAdapter() != null);
		Fragment magazines = ((FragmentStatePagerAdapter) tabs.getAdapter()).getItem(0);
		waitFor(() -> magazines.getView() != null);
		ListView favourites = (ListView) magazines.getView().findViewById(R.id.at_magizne_list_xlistview);
		waitFor(() -> rows(favourites).size() == 1);
		assertEquals("生活家 2024年第5期", title(favourites, 0));
		// A long press asks for confirmation. After ok, the list empties and the repository's
		// magazine favourite list is empty too.
		row(favourites, 0).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.commondialog_ok).performClick();
		waitFor(() -> rows(favourites).size() == 0);
		assertEquals(0, repo.loadDetailByPath(false, "magazine", "favorite", "http://reader.example/v1/user/list").items.size());
	}

	@Test
	public void favouritingWhileLoggedOutAsksToLogIn() {
		MainNewFragmentActivity main = magazineTab();
		openDetail(main, "生活家 2024年第5期").getView().findViewById(R.id.at_magzine_detail_iv_love).performClick();
		TextView tip = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.commondialog_tipmsg);
		assertEquals(app.getString(R.string.tip_login), tip.getText().toString());
	}

	@Test
	public void buyingAMagazineLeavesItUnbought() {
		AppPrefs.saveUserInfo(app, repo.login("13800000001", "demo123"));
		MainNewFragmentActivity main = magazineTab();
		View detail = openDetail(main, "生活家 2024年第4期").getView();
		// The original-edition download button is hidden for this issue until it is bought.
		assertEquals(View.GONE, detail.findViewById(R.id.at_magzine_detail_tv_download_yuanban).getVisibility());
		detail.findViewById(R.id.at_magzine_detail_tv_buysingle).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pay_choose_tv_single).performClick();
		BuyActivity buy = Robolectric.buildActivity(BuyActivity.class, shadowOf(main).getNextStartedActivityForResult().intent)
				.setup().get();
		// the shop page's Alipay link; the pay SDK answers unpaid
		WebView web = (WebView) buy.findViewById(R.id.at_buy_webview);
		// shouldOverrideUrlLoading is called as the page's link would call it.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "payment://useAlipay");
		waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(buy.isFinishing());
		// m2 still reports "0" for purchased, so the failed payment left the issue unbought.
		assertEquals("0", repo.loadMagazineDetail("m2", null).detail.purchased);
	}

	@Test
	public void aDownloadedFreeMagazineOpensInThePdfReaderAndTurnsAPage() {
		MuPDFActivity reader = downloadAndOpen("生活家 2024年第5期", "m1");
		assertFalse(reader.isFinishing());
		BasePageView pages = pages(reader);
		// getMCurScreen starts at 0. A right-to-left swipe across 60% of the width moves it to 1.
		assertEquals(0, pages.getMCurScreen());
		swipe(pages, pages.getWidth() * 0.8f, pages.getWidth() * 0.2f);
		assertEquals(1, pages.getMCurScreen());
		// leaving keeps the page: the next open starts there
		reader.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(reader.isFinishing());
		assertEquals(1, pages(opened(Robolectric.buildActivity(MuPDFActivity.class, reader.getIntent()))).getMCurScreen());
	}

	@Test
	public void inLandscapeTheNextOpenStartsAtTheTwoPageScreenLeft() {
		Intent open = downloadAndOpen("生活家 2024年第5期", "m1").getIntent();
		// setQualifiers turns activities built after this point to landscape. The same intent is
		// reused for both opens.
		RuntimeEnvironment.setQualifiers("+land");
		MuPDFActivity reader = opened(Robolectric.buildActivity(MuPDFActivity.class, open));
		BasePageView pages = pages(reader);
		swipe(pages, pages.getWidth() * 0.8f, pages.getWidth() * 0.2f);
		assertEquals(1, pages.getMCurScreen());
		reader.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals(1, pages(opened(Robolectric.buildActivity(MuPDFActivity.class, open))).getMCurScreen());
	}

	@Test
	public void aTapShowsThePageStripAndAThumbnailOpensItsPage() {
		MuPDFActivity reader = downloadAndOpen("生活家 2024年第5期", "m1");
		View menu = reader.findViewById(R.id.pdf_new_main_menu_rl);
		assertEquals(View.GONE, menu.getVisibility());
		BasePageView pages = pages(reader);
		// A swipe with no movement counts as a tap and shows the menu.
		swipe(pages, 100, 100);
		assertEquals(View.VISIBLE, menu.getVisibility());
		TwoWayView strip = (TwoWayView) ((ViewGroup) reader.findViewById(R.id.pdf_new_main_bottom_rl)).getChildAt(0);
		// Waits for the strip to hold three children. Clicking the one at position 2 sets the
		// current screen to 2.
		waitFor(() -> strip.getChildCount() == 3);
		strip.performItemClick(strip.getChildAt(2), 2, 2);
		assertEquals(2, pages.getMCurScreen());
	}

	@Test
	public void aFileThatIsNoPdfIsNotOpened() throws Exception {
		// Writes HTML text where getMagazinePath puts m2's PDF. The reader must finish and show
		// the delete-and-download-again toast.
		File file = new File(CommonUtils.getMagazinePath("m2"));
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), "<html>".getBytes());
		Intent intent = new Intent(app, MuPDFActivity.class).putExtra("magId", "m2").putExtra("path", file.getPath());
		assertTrue(opened(Robolectric.buildActivity(MuPDFActivity.class, intent)).isFinishing());
		assertTrue(ShadowToast.showedCustomToast("文件无法打开，删除后重新下载！", R.id.new_data_toast_message));
	}
}
