package com.bratevel.common.reader;

import static com.bratevel.testing.Screens.waitFor;
import static com.bratevel.testing.Screens.follow;
import static com.bratevel.testing.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.bratevel.common.bean.BookData;
import com.bratevel.common.bean.DetailBean;
import com.bratevel.common.bean.NoticeBean;
import com.bratevel.common.bean.UserBean;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.foshan.FoshanFragmentActivity;
import com.bratevel.common.reader.main.fragment.InformationMainFragment;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.AppState;
import com.bratevel.media.library.activity.SendActivity;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.testing.ApiServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The company culture section from the company main screen (a stored company), and the local
 * culture feed, against the replacement server. The accounts are registered by the tests; none of
 * them is a member of a company on the server, which the culture calls don't ask for.
 */
@RunWith(RobolectricTestRunner.class)
public class CultureJobsTest {
	private static int phones;
	private Application app;
	private UserBean me;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		BookData company = new BookData();
		company.id = "e1";
		AppPrefs.saveCompanyInfo(app, company);
		me = register("小王");
		AppPrefs.saveUserInfo(app, me);
	}

	/** A new account, registered through the app's calls. */
	private UserBean register(String nickname) {
		String phone = "1366000" + (1000 + ++phones);
		DataRepository repo = DataRepository.getInstance(app);
		repo.requestValidateCode(phone, 2, 2);
		return repo.register(phone, "secret1", nickname, ApiServer.get().phoneCode(phone), null);
	}

	/** An interaction post by this account, sent to the server as the publish screen does. */
	private static void post(UserBean by, String content) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(ApiServer.get().base() + "/v1/api/interact/add").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("{\"userId\":\"" + by.uid + "\",\"content\":\"" + content + "\"}").getBytes(StandardCharsets.UTF_8));
		c.getInputStream().close();
	}

	/** The first view on screen that matches, depth first. */
	private static View find(View v, Predicate<View> match) {
		if (v.isShown() && match.test(v)) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), match);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static View find(View v, String text) {
		return find(v, x -> x instanceof TextView && ((TextView) x).getText().toString().contains(text));
	}

	/** Waits until the screen shows this text and returns its view. */
	static View shows(Activity act, String text) {
		waitFor(() -> find(act.getWindow().getDecorView(), text) != null);
		return find(act.getWindow().getDecorView(), text);
	}

	/** Clicks the text, or the nearest parent that takes clicks. */
	static void click(Activity act, String text) {
		View v = shows(act, text);
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
		idle(100);
	}

	static void type(Activity act, int id, String text) {
		((TextView) act.findViewById(id)).setText(text);
	}

	/** The company main screen on its culture tab. */
	private MainNewFragmentActivity_company cultureHome() {
		MainNewFragmentActivity_company main = Robolectric.buildActivity(MainNewFragmentActivity_company.class).setup().get();
		main.findViewById(R.id.main_bottombar_layout_announcement).performClick();
		shows(main, "示例科技有限公司");
		return main;
	}

	/** The interaction feed, opened from the culture home's menu. */
	private HudongListActivity feed() {
		MainNewFragmentActivity_company main = cultureHome();
		click(main, "互动");
		return follow(main, HudongListActivity.class);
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
		waitFor(() -> find(wall, View::hasOnClickListeners) != null);
		find(wall, View::hasOnClickListeners).performClick();
		idle(100);
		shows(main, "1 张");
		click(main, "年会合影");
		View grid = find(main.getWindow().getDecorView(), x -> x.getId() == R.id.cultrue_pwall_gridview);
		// the photo is tapped where the album's grid shows it
		find(grid, x -> x.getParent() == grid && x.hasOnClickListeners()).performClick();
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
		WebView body = (WebView) reader.findViewById(R.id.reader_content_webview);
		waitFor(() -> shadowOf(body).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("下周一起在新办公楼办公。"));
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
	public void messageBoardShowsAPostedMessage() {
		AppPrefs.saveUserBasic(app, "王小明", "工程师", null, "123", null, -1);
		// as the culture home's host starts it
		Intent intent = new Intent(app, ZGACActivity.class).putExtra("title", "留言板");
		ZGACActivity board = Robolectric.buildActivity(ZGACActivity.class, intent).setup().get();
		shows(board, "留言板");
		board.findViewById(R.id.common_second_topbar_iv_right).performClick();
		SendZGACActivity send = follow(board, SendZGACActivity.class);
		type(send, R.id.at_magizne_comment_et, "周五聚餐");
		send.findViewById(R.id.at_magizne_comment_tv_submit).performClick();
		waitFor(send::isFinishing);
		shadowOf(board).receiveResult(shadowOf(board).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
		shows(board, "周五聚餐");
		NoticeBean onServer = DataRepository.getInstance(app).loadMessageListPage(null, false, 3);
		assertEquals("周五聚餐", ((DetailBean) onServer.items.get(0)).content);
	}

	@Test
	public void likeWithoutARealNameAsksForTheNameCard() throws IOException {
		post(register("同事"), "没有实名不能赞");
		HudongListActivity feed = feed();
		item(feed, "没有实名不能赞").findViewById(R.id.culture_item_hudong_zan_iv).performClick();
		assertEquals(LookNameCardActivity.class.getName(), shadowOf(feed).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void feedItemIsLikedCommentedAndShownInDetail() throws IOException {
		AppPrefs.saveUserBasic(app, "王小明", "工程师", null, "123", null, -1);
		post(register("同事"), "新项目启动");
		HudongListActivity feed = feed();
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
		HudongListActivity feed = feed();
		assertFalse(item(feed, "别人的动态").findViewById(R.id.culture_item_hudong_delete_tv).isShown());
		// one's own list opens from one's photo at the top of the feed
		feed.findViewById(R.id.head_hudong_list_iv_photo).performClick();
		HudongListActivity mine = follow(feed, HudongListActivity.class);
		item(mine, "我的旧动态").findViewById(R.id.culture_item_hudong_delete_tv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.commondialog_ok).performClick();
		waitFor(() -> find(mine.getWindow().getDecorView(), "我的旧动态") == null);
		waitFor(() -> find(feed.getWindow().getDecorView(), "我的旧动态") == null);
	}

	@Test
	public void ownNameCardIsEditedAndViewed() {
		LookNameCardActivity edit = Robolectric.buildActivity(LookNameCardActivity.class,
				new Intent(app, LookNameCardActivity.class).putExtra("id", (String) null)).setup().get();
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

		LookNameCardActivity look = Robolectric.buildActivity(LookNameCardActivity.class,
				new Intent(app, LookNameCardActivity.class).putExtra("id", me.uid)).setup().get();
		TextView title = (TextView) look.findViewById(R.id.culture_fragment_name_card_et_title);
		waitFor(() -> "工程师".equals(title.getText().toString()));
		assertFalse(title.isEnabled());
	}

	@Test
	public void localCultureFeedOpensFromTheNewsList() {
		MainNewFragmentActivity_company main = Robolectric.buildActivity(MainNewFragmentActivity_company.class).setup().get();
		main.findViewById(R.id.main_bottombar_layout_info).performClick();
		idle(100);
		ViewPager pager = (ViewPager) main.findViewById(R.id.fg_information_viewpage);
		waitFor(() -> pager.getAdapter() != null);
		// a first start without wifi asks once before loading
		ShadowDialog.getLatestDialog().findViewById(R.id.commondialog_ok).performClick();
		pager.setCurrentItem(0);
		Fragment local = ((InformationMainFragment.MyPagerAdapter) pager.getAdapter()).getItem(0);
		waitFor(() -> local.getView() != null && ((AdapterView<?>) local.getView().findViewById(R.id.fg_xlistview)).getCount() > 3);
		// the local news start with the city's weather, which links to the local culture feed
		AdapterView<?> news = (AdapterView<?>) local.getView().findViewById(R.id.fg_xlistview);
		((WrapperListAdapter) news.getAdapter()).getWrappedAdapter().getView(0, null, news).performClick();
		FoshanFragmentActivity foshan = follow(main, FoshanFragmentActivity.class);
		shows(foshan, "示例科技有限公司");
		shows(foshan, "五一放假通知");
	}
}
