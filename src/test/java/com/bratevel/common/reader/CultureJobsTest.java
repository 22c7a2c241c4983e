package com.bratevel.common.reader;

import static com.bratevel.testing.Screens.waitFor;
import static com.bratevel.testing.Screens.follow;
import static com.bratevel.testing.Screens.idle;
import static com.bratevel.testing.Screens.chooseCompany;
import static com.bratevel.testing.Screens.click;
import static com.bratevel.testing.Screens.find;
import static com.bratevel.testing.Screens.scrollTo;
import static com.bratevel.testing.Screens.html;
import static com.bratevel.testing.Screens.openFeed;
import static com.bratevel.testing.Screens.shows;
import static com.bratevel.testing.Screens.texts;
import static com.bratevel.testing.Screens.toast;
import static com.bratevel.common.city.select.CitysActivityTest.loaded;
import static com.bratevel.common.city.select.CitysActivityTest.search;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bratevel.common.bean.DetailBean;
import com.bratevel.common.bean.UserBean;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.city.select.CitysActivity;
import com.bratevel.common.foshan.FoshanFragmentActivity;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.AppState;
import com.bratevel.common.view.MyInforTopRelativeLayout;
import com.bratevel.media.library.activity.SendActivity;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.testing.ApiServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The company culture section from the company main screen, which a member opens by choosing the
 * company in the Me tab's list, and the local culture feed, against the replacement server. The
 * accounts are registered by the tests; test code makes the signed-in one a member.
 */
@RunWith(RobolectricTestRunner.class)
public class CultureJobsTest {
	private static int phones;
	private Application app;
	private UserBean me;
	private MainNewFragmentActivity_company home;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		me = register("小王");
		AppPrefs.saveUserInfo(app, me);
		ApiServer.joinCompany(me.username, "e1");
		home = chooseCompany("示例科技有限公司");
	}

	/** A new account, registered through the app's calls. */
	private UserBean register(String nickname) {
		String phone = "1366000" + (1000 + ++phones);
		DataRepository repo = DataRepository.getInstance(app);
		repo.requestValidateCode(phone, 2, 2);
		return repo.register(phone, "secret1", nickname, ApiServer.get().phoneCode(phone), null);
	}

	/**
	 * An interaction post by this account in the company, sent to the server as its app does: it
	 * chooses the company (test code made it a member), then posts.
	 */
	private static void post(UserBean by, String content) throws IOException {
		ApiServer.joinCompany(by.username, "e1");
		send("/v1/user/company/recover", "{\"account\":{\"accountId\":\"" + by.uid + "\"},\"cid\":\"e1\"}");
		send("/v1/api/interact/add", "{\"userId\":\"" + by.uid + "\",\"content\":\"" + content + "\"}");
	}

	private static void send(String path, String body) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(ApiServer.get().base() + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		c.getInputStream().close();
	}

	static void type(Activity act, int id, String text) {
		((TextView) act.findViewById(id)).setText(text);
	}

	/** The company main screen on its culture tab. */
	private MainNewFragmentActivity_company cultureHome() {
		home.findViewById(R.id.main_bottombar_layout_announcement).performClick();
		shows(home, "示例科技有限公司");
		return home;
	}

	/** Taps one's photo at the top of a feed, once the feed has loaded. */
	private static Activity tapPhoto(HudongListActivity feed) {
		View photo = feed.findViewById(R.id.head_hudong_list_iv_photo);
		waitFor(photo::hasOnClickListeners);
		photo.performClick();
		return feed;
	}

	/** The feed item that shows this text. */
	private View item(HudongListActivity feed, String content) {
		return (View) shows(feed, content).getParent().getParent();
	}

	@Test
	public void cultureHomeShowsTheCompanyMenu() {
		MainNewFragmentActivity_company main = cultureHome();
		for (String entry : new String[] { "互动", "历程", "公告", "活动", "员工认证" }) {
			shows(main, entry);
		}
	}

	@Test
	public void albumsOpenTheirPhotos() {
		MainNewFragmentActivity_company main = cultureHome();
		View wall = main.findViewById(R.id.company_culture_menu_photo_linearlayout);
		waitFor(() -> find(wall, x -> x.isShown() && x.hasOnClickListeners()) != null);
		find(wall, x -> x.isShown() && x.hasOnClickListeners()).performClick();
		idle(100);
		shows(main, "1 张");
		click(main, "年会合影");
		View grid = find(main.getWindow().getDecorView(), x -> x.isShown() && x.getId() == R.id.cultrue_pwall_gridview);
		// the photo fills its cell, and is tapped where the album's grid shows it
		View cell = find(grid, x -> x.getParent() == grid && x.hasOnClickListeners());
		int photoWidth = cell.findViewById(R.id.culture_item_photolist_iv).getWidth();
		assertTrue(photoWidth > 0 && photoWidth == cell.getWidth() - cell.getPaddingLeft() - cell.getPaddingRight());
		cell.performClick();
		assertEquals(NewImageReadActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, AppState.currentColumn.items.size());
	}

	@Test
	public void historyAndAnnouncementsList() {
		MainNewFragmentActivity_company main = cultureHome();
		click(main, "历程");
		shows(main, "公司成立");
		shows(main, "上市");
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		click(main, "公告");
		click(main, "新办公楼启用");
		NewReaderActivity reader = follow(main, NewReaderActivity.class);
		waitFor(() -> !html(reader).isEmpty());
		assertTrue(html(reader).contains("下周一起在新办公楼办公。"));
	}

	@Test
	public void activityShowsItsPlaceAndTakesAComment() {
		AppPrefs.saveUserBasic(app, "王小明", "工程师", null, "123", null, -1);
		MainNewFragmentActivity_company main = cultureHome();
		click(main, "活动");
		click(main, "春季徒步");
		ActDetailFragmentActivity detail = follow(main, ActDetailFragmentActivity.class);
		click(detail, "地点：西湖");
		MapActivity map = follow(detail, MapActivity.class);
		shows(map, "30.25");
		shows(map, "120.15");
		click(detail, "评论");
		shows(detail, "暂无评论");
		// the comment goes out through the publish menu's text entry and the send screen
		click(detail, "我要评论");
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.publish_text).performClick();
		SendActivity send = follow(detail, SendActivity.class);
		assertEquals(1, AppState.currentMode);
		type(send, R.id.pick_input, "我报名");
		send.findViewById(R.id.pick_confirm).performClick();
		waitFor(send::isFinishing);
		shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
		shows(detail, "我报名");
	}

	@Test
	public void messageBoardFromTheLocalCultureFeedTakesAndDeletesAMessage() throws InterruptedException {
		AppPrefs.saveUserBasic(app, "王小明", "工程师", null, "123", null, -1);
		FoshanFragmentActivity culture = localCulture("佛山", "广东省佛山市", "24℃/31℃");
		// the board's block is the last one of the feed
		shows(culture, "佛山文化");
		scrollTo(culture.getWindow().getDecorView(), "留言板");
		click(culture, "留言板");
		ZGACActivity board = follow(culture, ZGACActivity.class);
		shows(board, "留言板");
		board.findViewById(R.id.common_second_topbar_iv_right).performClick();
		SendZGACActivity send = follow(board, SendZGACActivity.class);
		type(send, R.id.at_magizne_comment_et, "周五聚餐");
		send.findViewById(R.id.at_magizne_comment_tv_submit).performClick();
		waitFor(send::isFinishing);
		shadowOf(board).receiveResult(shadowOf(board).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());

		// one's own message is deleted from its long-press menu
		shows(board, "周五聚餐").performLongClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pw_show_info_msg_delete_tv).performClick();
		waitFor(() -> find(board.getWindow().getDecorView(), "周五聚餐") == null);
		assertNull(DataRepository.getInstance(app).loadMessageListPage(null, false, 3).items);
	}

	@Test
	public void eachMessageOfTheBoardCopiesItsOwnText() throws InterruptedException {
		DataRepository repo = DataRepository.getInstance(app);
		DetailBean first = repo.postMessage("周五聚餐"), second = repo.postMessage("周六爬山");
		try {
			FoshanFragmentActivity culture = localCulture("佛山", "广东省佛山市", "24℃/31℃");
			shows(culture, "佛山文化");
			scrollTo(culture.getWindow().getDecorView(), "留言板");
			click(culture, "留言板");
			ZGACActivity board = follow(culture, ZGACActivity.class);
			ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
			// one message's menu, then the other's: each copies the message it was opened on
			for (String message : new String[] {"周五聚餐", "周六爬山"}) {
				shows(board, message).performLongClick();
				shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pw_show_info_msg_copy_tv).performClick();
				assertEquals(message, clipboard.getText().toString());
			}
		} finally {
			repo.deleteComment(first.id, 3);
			repo.deleteComment(second.id, 3);
		}
	}

	@Test
	public void likeWithoutARealNameAsksForTheNameCard() throws IOException {
		post(register("同事"), "没有实名不能赞");
		HudongListActivity feed = openFeed(home);
		item(feed, "没有实名不能赞").findViewById(R.id.culture_item_hudong_zan_iv).performClick();
		assertEquals(LookNameCardActivity.class.getName(), shadowOf(feed).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void feedItemIsLikedCommentedAndShownInDetail() throws IOException {
		AppPrefs.saveUserBasic(app, "王小明", "工程师", null, "123", null, -1);
		post(register("同事"), "新项目启动");
		HudongListActivity feed = openFeed(home);
		View item = item(feed, "新项目启动");
		item.findViewById(R.id.culture_item_hudong_zan_iv).performClick();
		waitFor(() -> item.findViewById(R.id.culture_item_hudong_zan_layout).isShown());
		item.findViewById(R.id.culture_item_hudong_comment_iv).performClick();
		SendCommentActivity send = follow(feed, SendCommentActivity.class);
		type(send, R.id.at_magizne_comment_et, "加油");
		send.findViewById(R.id.at_magizne_comment_tv_submit).performClick();
		waitFor(send::isFinishing);
		shadowOf(feed).receiveResult(shadowOf(feed).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
		shows(feed, "加油");

		// the detail counts the like and the comment the server now holds
		click(feed, "新项目启动");
		HudongDetailActivity detail = follow(feed, HudongDetailActivity.class);
		shows(detail, "赞（1）");
		shows(detail, "评论（1）");
	}

	@Test
	public void ownPostIsDeletedFromOwnListAndFeed() throws IOException {
		post(register("同事"), "别人的动态");
		post(me, "我的旧动态");
		HudongListActivity feed = openFeed(home);
		assertFalse(item(feed, "别人的动态").findViewById(R.id.culture_item_hudong_delete_tv).isShown());
		// one's own list opens from one's photo at the top of the feed
		HudongListActivity mine = follow(tapPhoto(feed), HudongListActivity.class);
		item(mine, "我的旧动态").findViewById(R.id.culture_item_hudong_delete_tv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.commondialog_ok).performClick();
		waitFor(() -> find(mine.getWindow().getDecorView(), "我的旧动态") == null);
		waitFor(() -> find(feed.getWindow().getDecorView(), "我的旧动态") == null);
	}

	@Test
	public void ownNameCardIsEditedAndViewed() {
		MainNewFragmentActivity_company main = cultureHome();
		click(main, "员工认证");
		LookNameCardActivity edit = follow(main, LookNameCardActivity.class);
		type(edit, R.id.culture_fragment_name_card_et_name_chinese, "王小明");
		type(edit, R.id.culture_fragment_name_card_et_phone, "0571-1234");
		// the title is required: nothing is sent without it
		edit.findViewById(R.id.culture_fragment_name_card_tv_submit).performClick();
		TextView tip = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.new_data_toast_message);
		assertEquals(app.getString(R.string.tip_company_card_zhiwei), tip.getText().toString());
		type(edit, R.id.culture_fragment_name_card_et_title, "工程师");
		edit.findViewById(R.id.culture_fragment_name_card_tv_submit).performClick();
		waitFor(edit::isFinishing);
		assertEquals("王小明", AppPrefs.getRealName(app));

		// one's own card opens from one's photo in one's own list
		HudongListActivity mine = follow(tapPhoto(openFeed(home)), HudongListActivity.class);
		LookNameCardActivity look = follow(tapPhoto(mine), LookNameCardActivity.class);
		TextView title = (TextView) look.findViewById(R.id.culture_fragment_name_card_et_title);
		waitFor(() -> "工程师".equals(title.getText().toString()));
		assertFalse(title.isEnabled());
	}

	@Test
	public void localCultureFeedOpensFromTheNewsList() throws InterruptedException {
		FoshanFragmentActivity culture = localCulture("佛山", "广东省佛山市", "24℃/31℃");
		shows(culture, "佛山文化");
		// the city's history, left by its page's back button
		click(culture, "历程");
		shows(culture, "祖庙重修");
		find(culture.getWindow().getDecorView(), x -> x.isShown() && x.getId() == R.id.common_second_topbar_iv_back).performClick();
		waitFor(() -> find(culture.getWindow().getDecorView(), "祖庙重修") == null);
		// the city's announcements open in the announcement reader
		click(culture, "秋色巡游报名开始");
		NewReaderActivity reader = follow(culture, NewReaderActivity.class);
		waitFor(() -> !html(reader).isEmpty());
		assertTrue(html(reader).contains("十月秋色巡游"));
	}

	@Test
	public void aCityWithoutACultureHasNoFeedBlocks() throws InterruptedException {
		FoshanFragmentActivity culture = localCulture("杭州", "浙江省杭州市", "16℃/25℃");
		// its answer has come once the entries bar is gone (杭州 has none)
		waitFor(() -> !culture.findViewById(R.id.company_culture_top).isShown());
		for (String block : new String[] {"互动", "照片墙", "留言板"}) assertNull(find(culture.getWindow().getDecorView(), block));
	}

	@Test
	public void aMemberTheCompanyDropsIsRefusedItsCulture() {
		// chosen while a member, then dropped
		ApiServer.leaveCompany(me.username, "e1");
		home.findViewById(R.id.main_bottombar_layout_announcement).performClick();
		waitFor(() -> "您不是该企业的成员".equals(toast()));
	}

	/**
	 * The local culture feed of a city: the city is chosen in the picker that the header of the news
	 * tab's local column opens; the city's weather there (its temperatures shown) links to the feed.
	 */
	private FoshanFragmentActivity localCulture(String city, String place, String temperature) throws InterruptedException {
		home.findViewById(R.id.main_bottombar_layout_info).performClick();
		idle(100);
		ViewPager pager = (ViewPager) home.findViewById(R.id.fg_information_viewpage);
		localHeader(pager).findViewById(R.id.list_info_item_img_no_top_local_ll).performClick();
		CitysActivity picker = follow(home, CitysActivity.class);
		search(loaded(picker), city, place);
		shadowOf(home).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), null);
		waitFor(() -> temperature.equals(((TextView) localHeader(pager).findViewById(R.id.list_info_item_img_no_top_temperature_tv)).getText().toString()));
		localHeader(pager).performClick();
		return follow(home, FoshanFragmentActivity.class);
	}

	/** The header of the news tab's local column, after the company's industry channel. */
	private static View localHeader(ViewPager pager) {
		waitFor(() -> pager.getAdapter() != null && "本地".equals(pager.getAdapter().getPageTitle(1)));
		pager.setCurrentItem(1);
		waitFor(() -> find(pager, x -> x instanceof MyInforTopRelativeLayout && x.isShown()) != null);
		return find(pager, x -> x instanceof MyInforTopRelativeLayout && x.isShown());
	}
}
