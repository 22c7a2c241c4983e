/*
 * Drives the Me tab and the pages stacked on it through the helpers inherited from MeTabScreens.
 * Each test sets up any account or company it needs first, then calls openMeTab, then clicks
 * through to a page. Results that arrive from the stub server on other threads are awaited with
 * waitFor before anything is asserted. Checks cover what the page, its dialogs or toasts show, and
 * what DataRepository, the file system or the device's DownloadManager hold afterwards. Tests that
 * pay use the PostingWebView shadow, so payOnTheShopPage can read the post that BuyActivity's
 * WebView was asked to make.
 */
package com.bratevel.common.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.bratevel.testing.Screens.idle;
import static com.bratevel.testing.Screens.waitFor;
import static com.bratevel.testing.Screens.toast;
import static com.bratevel.testing.Screens.texts;
import static com.bratevel.testing.Screens.chooseCompany;
import static com.bratevel.testing.Screens.shows;
import static com.bratevel.testing.Screens.row;
import static com.bratevel.testing.Screens.rows;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevel.common.bean.ArticleBean;
import com.bratevel.common.data.UpdateChecker;
import com.bratevel.common.reader.fragment.CodeFragment;
import com.bratevel.common.reader.fragment.CompanyCardInputFragment;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.testing.ApiServer;
import com.bratevel.xlistview.view.XListView;
import com.bratevel.zxing.activity.CaptureActivity;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Messages, orders, VIP, company cards and companies, and the settings page, from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest extends MeTabScreens {

	/**
	 * Messages, the orders' child fragment and the VIP record list all use the same list id, so
	 * one lookup serves all three. A fragment whose view is not created yet fails with a
	 * NullPointerException here.
	 */
	ListView list(Fragment f) {
		return (ListView) f.getView().findViewById(R.id.at_magizne_list_xlistview);
	}

	/**
	 * A fresh account, so the first row is the message the server gives a new user.
	 */
	@Test
	public void readAMessage() {
		newAccount("13900000021", "secret1");
		openMeTab();
		click(R.id.ft_person_center_layout_mymsg);
		ListView msgs = list(page());
		// The list fills from the server asynchronously, so the test waits for the expected row
		// before clicking it.
		waitFor(() -> rows(msgs).stream().anyMatch(r -> r.contains("欢迎")));
		row(msgs, 0).performClick();
		// Robolectric only records the start, so the test builds MsgDetailFragmentActivity itself
		// from the captured intent.
		Intent open = shadowOf(main).getNextStartedActivity();
		Robolectric.buildActivity(MsgDetailFragmentActivity.class, open).setup();
		// The message opened is read when its bean's aId shows up among the keys of loadFavInfo.
		waitFor(() -> data.loadFavInfo().containsKey(((ArticleBean) open.getSerializableExtra("bean")).aId));

		// Returning RESULT_OK to the main screen is what makes the list redraw the row, so its
		// title takes the read colour.
		shadowOf(main).receiveResult(open, Activity.RESULT_OK, null);
		TextView title = (TextView) row(msgs, 0).findViewById(R.id.item_msg_tv_title);
		assertEquals(app.getResources().getColor(R.color.readed_color_day), title.getCurrentTextColor());
	}

	/**
	 * The single-issue purchase is left unpaid by payOnTheShopPage, so exactly one unpaid order
	 * exists for this new account.
	 */
	@Test
	@Config(shadows = PostingWebView.class)
	public void listOrdersAndSeeAnUnpaidOne() throws Exception {
		newAccount("13900000022", "secret1");
		openMeTab();
		// The purchase starts from the magazine tab, and only afterwards does the test go back to
		// the Me tab to see the record.
		main.findViewById(R.id.main_bottombar_layout_magzine).performClick();
		MagazineJobsTest.openDetail(main, "生活家 2024年第4期").getView().findViewById(R.id.at_magzine_detail_tv_buysingle).performClick();
		clickInDialog(R.id.dialog_pay_choose_tv_single);
		payOnTheShopPage(main);
		main.findViewById(R.id.main_bottombar_layout_user).performClick();
		idle(100);
		click(R.id.ft_person_center_layout_record);
		// The record page holds its order lists as child fragments, and the first of these is the
		// unpaid list.
		Fragment unpaid = page().getChildFragmentManager().getFragments().get(0);
		waitFor(() -> rows(list(unpaid)).size() == 1);
		List<String> order = rows(list(unpaid)).get(0);
		assertTrue(order.contains("生活家 2024年第4期") && order.contains("未支付"));

		// Tapping an unpaid order offers the pay choice again in a dialog.
		row(list(unpaid), 0).performClick();
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_buyorder_choose_tv_pay).isShown());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start command runs
	@Config(shadows = PostingWebView.class)
	public void tryAVipProductAndSeeItUnpaid() throws Exception {
		// The product list is expected to hold two products; the first of them is opened, and its
		// BuyActivity must carry magId "vip_month".
		newAccount("13900000023", "secret1");
		openMeTab();
		click(R.id.ft_person_center_tv_member_click_layout);
		ListView products = (ListView) find(R.id.head_card_product_xlistview);
		waitFor(() -> products.getAdapter().getCount() == 2);
		row(products, 0).findViewById(R.id.item_card_product_tv_open).performClick();
		clickInDialog(R.id.dialog_pay_choose_tv_buyvip);
		assertEquals("vip_month", payOnTheShopPage(main).getIntent().getStringExtra("magId"));
		((XListView) list(page())).autoRefresh();
		waitFor(() -> rows(list(page())).stream().anyMatch(r -> r.contains("月度会员") && r.contains("失败")));
		// A failed payment must leave the stored profile without VIP status.
		assertNotEquals("1", data.loadProfile().isVip);
	}

	/**
	 * No sign-in is needed: validation and the server's refusal both happen without a user.
	 */
	@Test
	public void enterACompanyCardAndSeeItRefused() {
		openMeTab();
		click(R.id.ft_person_center_layout_mycard);
		click(R.id.at_company_card_check_tv_pwd_commit);
		// An empty card number is rejected on the device before anything is sent.
		assertEquals("请输入卡号", toast());
		// a number alone asks for the password next
		type(R.id.at_company_card_check_et_cardnumber, "123456789012345678");
		click(R.id.at_company_card_check_tv_pwd_commit);
		// The password field only appears after a number alone has been committed.
		assertTrue(find(R.id.at_company_card_check_et_pwd).isShown());
		type(R.id.at_company_card_check_et_pwd, "pw1234");
		click(R.id.at_company_card_check_tv_pwd_commit);

		waitFor(() -> "卡号或密码错误".equals(toast()));
	}

	/**
	 * The scanner is fed typed text of the form "number password", which arrives at the card page
	 * as a scanned result.
	 */
	@Test
	public void scanACompanyCardAndSeeItRefused() {
		openMeTab();
		click(R.id.ft_person_center_layout_mycard);
		click(R.id.at_company_card_check_qrcode_iv);
		Intent scan = shadowOf(main).getNextStartedActivity();
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		((TextView) capture.findViewById(R.id.capture_et_code)).setText("123456789012345678 pw1234");
		capture.findViewById(R.id.capture_tv_commit).performClick();
		// Commit finishes CaptureActivity, and its result is handed back to the main screen as the
		// system would do it.
		assertTrue(capture.isFinishing());
		shadowOf(main).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());

		waitFor(() -> "卡号或密码错误".equals(toast()));
		// After the refusal the user stays on the card input page.
		assertTrue(page() instanceof CompanyCardInputFragment);
	}

	@Test
	public void openTheCompanyList() {
		// The server must list DEMO as a member of e1 before the sign-in, so the company appears
		// in the list.
		ApiServer.joinCompany(DEMO, "e1");
		signIn(DEMO, "demo123");
		openMeTab();
		click(R.id.ft_person_center_layout_recover);
		CompanyListActivity companies = Robolectric.buildActivity(CompanyListActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ListView list = (ListView) companies.findViewById(R.id.fg_xlistview);
		waitFor(() -> rows(list).stream().anyMatch(r -> r.contains("示例科技有限公司")));

		// The top bar's back button closes the list.
		companies.findViewById(R.id.common_second_topbar_iv_back).performClick();
		assertTrue(companies.isFinishing());
	}

	@Test
	public void aMemberOfAnExpiredCompanyIsShownAsNoMember() {
		// The account joins e2 on the server, then chooses it by its shown name. The Me tab must
		// still offer to open a membership rather than show the user as a member.
		newAccount("13900000024", "secret1");
		ApiServer.joinCompany("13900000024", "e2");
		MainNewFragmentActivity_company home = chooseCompany("旧时光文化传媒");
		home.findViewById(R.id.main_bottombar_layout_user).performClick();
		shows(home, "点击开通会员");
	}

	@Test
	public void clearTheCache() throws Exception {
		// The parent directory may not exist yet, so it is created first. createNewFile must
		// return true, proving the file is new to this test.
		File cached = new File(CommonUtils.getCacheDirPath(), "page.json");
		cached.getParentFile().mkdirs();
		assertTrue(cached.createNewFile());
		openMeTab();
		click(R.id.ft_person_center_layout_set);
		click(R.id.ft_person_center_layout_cache);

		// The cache size line shows "0.0K" once the directory is emptied.
		waitFor(() -> "清理完成".equals(toast()));
		assertFalse(cached.exists());
		assertEquals("0.0K", ((TextView) find(R.id.ft_person_center_tv_cachesize)).getText().toString());
	}

	@Test
	public void checkForAnUpdateAndTakeTheNewerVersion() {
		UpdateChecker.getInstance().release(); // none kept from an earlier test's screen
		UpdateChecker.getInstance().checking = true; // no check at start, only the one asked for
		openMeTab();
		click(R.id.ft_person_center_layout_set);
		click(R.id.ft_person_center_layout_version);

		// The check runs off the main thread, so the test waits until a showing dialog carries the
		// new version's note.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("新版本：阅读体验优化。"));

		// taking it hands the new version's file to the device's downloads
		ShadowDialog.getLatestDialog().findViewById(R.id.update_sure).performClick();
		DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		// The download request's URI is built from the stub server's base URL and the update
		// file's path.
		assertEquals(server.base() + "/v1/files/update-99.0.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
		// release is what leaving the screen does; the assertion below depends on it.
		UpdateChecker.getInstance().release();
		// leaving lets go of the download's completion receiver
		assertTrue(shadowOf(app).getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).isEmpty());
	}

	@Test
	public void anInstalledVersionAboveTheServersIsUpToDate() {
		UpdateChecker.getInstance().release();
		UpdateChecker.getInstance().checking = true;
		// The installed version name is raised above the one the server offers, so the check ends
		// in a toast and not the update dialog.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "100.0.1";
		openMeTab();
		click(R.id.ft_person_center_layout_set);
		click(R.id.ft_person_center_layout_version);
		waitFor(() -> "当前已是最新版本".equals(toast()));
	}

	@Test
	public void openShareUs() {
		openMeTab();
		click(R.id.ft_person_center_layout_set);
		click(R.id.ft_person_center_layout_shareus);
		// The share page is CodeFragment. qr reads the QR code from its image and decodes it, and
		// the text must begin with the app's share address.
		assertTrue(page() instanceof CodeFragment);

		assertTrue(qr(R.id.fg_code_iv).startsWith("https://reader.example/"));
	}
}
