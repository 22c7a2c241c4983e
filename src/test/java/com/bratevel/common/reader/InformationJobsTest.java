/*
 * Drives the main screen's Information tab under Robolectric, opening each kind of news item and
 * checking the screen it leads to. setUp saves a channel choice through the shared DataRepository
 * before building MainNewFragmentActivity, so the pager starts with those tabs. The channel helper
 * then waits for a tab's fragment to fill its XListView. Screens opened by a click are picked up
 * with follow, or taken from the shadow's started-activity queue and built by hand, with results
 * fed back through receiveResult, because Robolectric does not start the next activity itself.
 * Tests that need a user call login first, which stores the repository's login answer in AppPrefs.
 */
package com.bratevel.common.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.bratevel.testing.Screens.idle;
import static com.bratevel.testing.Screens.waitFor;
import static com.bratevel.testing.Screens.follow;
import static com.bratevel.testing.Screens.html;
import static com.bratevel.testing.Screens.row;
import static com.bratevel.testing.Screens.rows;
import static com.bratevel.testing.Screens.fetch;
import static com.bratevel.testing.Screens.texts;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevel.common.data.DataRepository;
import com.bratevel.common.reader.fragment.InformationFragment;
import com.bratevel.common.reader.main.fragment.InformationMainFragment;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.AppState;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.xlistview.view.XListView;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Information tab and what opens from a news item, from the main screen against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class InformationJobsTest {
	private Application app;
	private DataRepository repo;
	/**
	 * All three fields are set anew in setUp before each test. main is built only after the
	 * channel choice is saved, so its pager reads that choice.
	 */
	private MainNewFragmentActivity main;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		repo = DataRepository.getInstance(app);
		// the channels the guide saves: the server's, "要闻" and "科技" chosen
		com.bratevel.common.bean.PageListBean tags = repo.loadNewsOrMagazineCategory(0);
		// Drops the item at index 2 from the loaded category list before saving, which leaves
		// three channels; channelListShowsTabsAndPagesNews waits for exactly three tabs.
		tags.items.remove(2);
		repo.saveFavInfo(tags);
		// setup() runs create, start and resume, so the Information tab's views exist when the
		// tests look them up.
		main = Robolectric.buildActivity(MainNewFragmentActivity.class).setup().get();
	}

	private ViewPager pager() {
		return (ViewPager) main.findViewById(R.id.fg_information_viewpage);
	}

	/** Selects a channel tab and waits for its first page of news. */
	private XListView channel(int index) {
		// The channel list arrives after the activity is set up, so this waits until the adapter
		// holds a page at index; setting the item earlier would have nothing to select.
		waitFor(() -> pager().getAdapter() != null && pager().getAdapter().getCount() > index);
		pager().setCurrentItem(index);
		// getItem is cast to the app's adapter type to reach this index's fragment. The next wait
		// polls until that fragment's view is created and its list shows at least one row.
		InformationFragment fg = ((InformationMainFragment.MyPagerAdapter) pager().getAdapter()).getItem(index);
		waitFor(() -> fg.getView() != null && rows(list(fg.getView())).size() > 0);
		return list(fg.getView());
	}

	private static XListView list(View root) {
		return (XListView) root.findViewById(R.id.fg_xlistview);
	}

	private static String title(View row) {
		return ((TextView) row.findViewById(R.id.list_info_item_tv_title)).getText().toString();
	}

	/** Opens the first news item of "要闻" and waits for its text. */
	private NewReaderActivity openFirstArticle() {
		// Index 1 is the "要闻" tab, in the saved order that channelListShowsTabsAndPagesNews
		// checks.
		row(channel(1), 0).performClick();
		NewReaderActivity reader = follow(main, NewReaderActivity.class);
		waitFor(() -> html(reader).contains("新区规划今日公布"));
		return reader;
	}

	private static TextView zan(Activity reader) {
		return (TextView) reader.findViewById(R.id.reader_content_textview_zan);
	}

	/**
	 * Stores the repository's login answer as the current user in AppPrefs; the liking,
	 * favouriting and commenting tests need it.
	 */
	private void login() {
		AppPrefs.saveUserInfo(app, repo.login("13800000001", "demo123"));
	}

	@Test
	public void channelListShowsTabsAndPagesNews() {
		waitFor(() -> pager().getAdapter() != null && pager().getAdapter().getCount() == 3);
		assertEquals("本地", pager().getAdapter().getPageTitle(0));
		assertEquals("要闻", pager().getAdapter().getPageTitle(1));
		XListView news = channel(1);
		// The first page holds ten rows. startLoadMore asks for the next page, and the wait
		// expects one more row: 10 + 1 = 11.
		assertEquals(10, rows(news).size());
		assertEquals("城市新区规划公布", title(row(news, 0)));
		news.startLoadMore();
		waitFor(() -> rows(news).size() == 11);
	}

	@Test
	public void switchingChannelShowsItsNewsAndAddingOneAddsATab() {
		// Index 2 is the "科技" tab, whose rows the item tests below open by position.
		assertEquals("新款电子阅读器发布", title(row(channel(2), 0)));
		main.findViewById(R.id.fg_information_add_iv).performClick();
		// The add button starts the tag screen for a result. Its intent is taken from the shadow's
		// queue and the screen is built from it by hand.
		Intent add = shadowOf(main).getNextStartedActivityForResult().intent;
		AddInformationTagsActivity tags = Robolectric.buildActivity(AddInformationTagsActivity.class, add).setup().get();
		ListAdapter grid = ((android.widget.GridView) tags.findViewById(R.id.ft_guide_two_information_gridview)).getAdapter();
		// The grid's adapter is wrapped, so the inner adapter is unwrapped to build each cell's
		// view and find the "文化" cell. Cells built with a null parent still carry their click
		// handling.
		grid = ((android.widget.WrapperListAdapter) grid).getWrappedAdapter();
		for (int i = 0; i < grid.getCount(); i++) {
			View item = grid.getView(i, null, null);
			if ("文化".equals(((TextView) item.findViewById(R.id.list_guide_title_tv)).getText().toString())) {
				item.performClick();
			}
		}
		tags.findViewById(R.id.ft_guide_two_nextpage_tv).performClick();
		assertTrue(tags.isFinishing());
		// The tag screen's result code is handed back to main by hand. The wait then expects four
		// tabs, the three saved plus "文化" at index 3.
		shadowOf(main).receiveResult(add, shadowOf(tags).getResultCode(), null);
		waitFor(() -> pager().getAdapter().getCount() == 4);
		assertEquals("文化", pager().getAdapter().getPageTitle(3));
	}

	@Test
	public void openingANewsItemShowsItsText() {
		NewReaderActivity reader = openFirstArticle();
		assertTrue(html(reader).contains("<html>"));
		assertEquals("城市新区规划公布", ((TextView) reader.findViewById(R.id.reader_content_textview_title)).getText().toString());
	}

	@Test
	public void turningTheDeviceKeepsTheArticleOpen() {
		row(channel(1), 0).performClick();
		// The reader is built through an ActivityController rather than follow, so that recreate
		// can run a configuration change on it. The second wait checks that the recreated instance
		// loads the text again.
		ActivityController<NewReaderActivity> reader = Robolectric.buildActivity(NewReaderActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		waitFor(() -> html(reader.get()).contains("新区规划今日公布"));
		reader.recreate();
		waitFor(() -> html(reader.get()).contains("新区规划今日公布"));
	}

	@Test
	public void likingAnArticleRaisesItsCount() {
		login();
		NewReaderActivity reader = openFirstArticle();
		TextView zan = zan(reader);
		// The like count is filled in after loading, so the test waits until the text is all
		// digits; parseInt would throw on anything else.
		waitFor(() -> zan.getText().toString().matches("\\d+"));
		int before = Integer.parseInt(zan.getText().toString());
		zan.performClick();
		// A click must raise the count by exactly one, so 7 becomes 8.
		waitFor(() -> String.valueOf(before + 1).equals(zan.getText().toString()));
	}

	/** Opens the first article of magazine m1 as the magazine screens do, and favourites it. */
	private ImageView favouriteFirstArticle() {
		// Fills AppState.cachedList with m1's items before openNewReaderMag is called with
		// position 0 and magazine id m1.
		AppState.cachedList = repo.loadMagazineList("m1").items;
		ActivityNavigator.openNewReaderMag(main, 0, "m1", null);
		NewReaderActivity reader = follow(main, NewReaderActivity.class);
		// the favourite state is queried with the comments, which also fill in the like count
		waitFor(() -> html(reader).contains("小户型") && zan(reader).getText().toString().matches("\\d+"));
		// Clicks the fourth menu item and returns its ImageView, so callers can check which
		// drawable the heart ends up with.
		reader.findViewById(R.id.menu_linear_four_rl).performClick();
		return (ImageView) reader.findViewById(R.id.menu_linear_four_iv);
	}

	@Test
	public void favouritingAMagazineArticleFillsTheHeart() {
		login();
		ImageView heart = favouriteFirstArticle();
		// getCreatedFromResId names the resource the drawable was made from. The filled heart
		// shows the favourite was saved for the logged-in user.
		waitFor(() -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.ic_love_grey_fill);
	}

	@Test
	public void favouritingWhileLoggedOutAsksToLogIn() {
		ImageView heart = favouriteFirstArticle();
		// Without a user, idle(500) lets the click's work run before the dialog is read. The heart
		// must keep the outlined drawable.
		idle(500);
		assertEquals(app.getString(R.string.tip_login), ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.commondialog_tipmsg)).getText().toString());
		assertEquals(R.drawable.ic_love_grey, shadowOf(heart.getDrawable()).getCreatedFromResId());
	}

	/** Writes a comment on the send screen that this click opens, and hands it back. */
	private static void writeComment(Activity from, View click, String text) {
		click.performClick();
		// The click starts SendCommentActivity for a result. It is built from that intent, and
		// once it finishes its result code and intent are handed back to from, as the platform
		// would do.
		Intent write = shadowOf(from).getNextStartedActivityForResult().intent;
		SendCommentActivity send = Robolectric.buildActivity(SendCommentActivity.class, write).setup().get();
		((TextView) send.findViewById(R.id.at_magizne_comment_et)).setText(text);
		send.findViewById(R.id.at_magizne_comment_tv_submit).performClick();
		// Submitting does not finish the screen at once, so the test waits on isFinishing before
		// reading its result.
		waitFor(send::isFinishing);
		shadowOf(from).receiveResult(write, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
	}

	@Test
	public void theReadersCommentsOpenTheCommentListToReplyAndDelete() {
		login();
		NewReaderActivity reader = openFirstArticle();
		// menu_linear_two_rl on the reader opens the send screen.
		writeComment(reader, reader.findViewById(R.id.menu_linear_two_rl), "好消息");
		// the reader lists it under its latest comments, whose "more" opens the comment list
		View more = reader.findViewById(R.id.comment_reader_more_tv);
		waitFor(more::isShown);
		more.performClick();
		CommentActivity comments = follow(reader, CommentActivity.class);
		ListView list = (ListView) comments.findViewById(R.id.fg_xlistview);
		// The list can show before the new comment is in it, so the wait also requires "好消息" as
		// the top row.
		waitFor(() -> rows(list).size() > 0 && "好消息".equals(comment(list, 0)));
		writeComment(comments, comments.findViewById(R.id.at_comment_write_tv), "同意");
		// No wait is needed here: handing back the result already puts the new comment on top.
		assertEquals("同意", comment(list, 0));
		// one's own comment can be deleted
		row(list, 0).findViewById(R.id.item_magzine_comment_tv_delete).performClick();
		// After the delete, the earlier comment is back on top.
		waitFor(() -> "好消息".equals(comment(list, 0)));
	}

	private static String comment(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.item_magzine_comment_tv_content)).getText().toString();
	}

	@Test
	public void aTopicItemOpensTheTopic() {
		row(channel(2), 3).performClick();
		ZhuantiFragmentActivity topic = follow(main, ZhuantiFragmentActivity.class);
		ListView list = (ListView) topic.findViewById(R.id.zhuangti_list_listview);
		// The topic lists five rows, with "春季书展开幕" second.
		waitFor(() -> rows(list).size() == 5);
		assertEquals("春季书展开幕", title(row(list, 1)));
	}

	@Test
	public void aLinkItemOpensItsPageInTheBrowser() throws IOException {
		row(channel(2), 4).performClick();
		// A link item sends an ACTION_VIEW intent to the system browser, not to an app screen.
		// fetch then reads the page at its data URL.
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertTrue(fetch(browser.getDataString()).contains("欢迎预约"));
	}

	@Test
	public void aWebPageItemOpensInTheAppsBrowser() throws Exception {
		row(channel(2), 5).performClick();
		BrowseActivity page = follow(main, BrowseActivity.class);
		// LoginPagesTest.loaded polls until the web view has loaded a URL; that URL is then
		// fetched and its text checked.
		assertTrue(fetch(LoginPagesTest.loaded(page, R.id.at_browse_webview)).contains("平均四十分钟"));
	}

	@Test
	public void aMagazineTopicItemListsTheIssuesArticles() {
		row(channel(2), 7).performClick();
		ZhuantiFragmentActivity topic = follow(main, ZhuantiFragmentActivity.class);
		ListView list = (ListView) topic.findViewById(R.id.zhuangti_list_listview);
		// The wait checks the text of all rows together, so the article may be on any row.
		waitFor(() -> rows(list).toString().contains("小户型的收纳之道"));
	}

	@Test
	public void aMagazineItemOpensTheMagazinesPage() {
		row(channel(2), 8).performClick();
		Activity detail = follow(main, SecondNewFragmentActivity.class);
		waitFor(() -> texts(detail.getWindow().getDecorView()).toString().contains("半月刊"));
	}

	@Test
	public void aQuestionnaireItemAsksForLoginThenGivesTheActivitysPrize() throws Exception {
		row(channel(2), 6).performClick();
		WebQuestionnaireActivity page = follow(main, WebQuestionnaireActivity.class);
		// peekNextStartedActivity leaves the intent queued, so asksToLogIn can still take it from
		// the queue and check it.
		Intent login = shadowOf(page).peekNextStartedActivity();
		LoginPagesTest.asksToLogIn(page);
		// The login form is built from that same intent. Its fields are filled and committed, and
		// its result is handed back to the questionnaire.
		SecondNewFragmentActivity form = Robolectric.buildActivity(SecondNewFragmentActivity.class, login).setup().get();
		((TextView) form.findViewById(R.id.activity_login_et_name)).setText("13800000001");
		((TextView) form.findViewById(R.id.activity_login_et_pwd)).setText("demo123");
		form.findViewById(R.id.activity_login_tv_commit).performClick();
		waitFor(form::isFinishing);
		shadowOf(page).receiveResult(login, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());

		WebView web = (WebView) page.findViewById(R.id.at_browse_webview);
		String url = shadowOf(web).getLastLoadedUrl();
		// After login, the questionnaire reloads with the account id appended to its URL.
		assertTrue(url, url.endsWith("&accountId=" + AppPrefs.getAccountId(app)));
		// the page's link sends the answers; the screen then polls for the result
		Matcher send = Pattern.compile("href=\"([^\"]*)\"").matcher(fetch(url));
		assertTrue(send.find());
		// The href is passed to the web view client as a tap would pass it, and is also fetched so
		// the answers reach the server. The screen's poll then shows the prize text in a dialog.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, send.group(1));
		fetch(send.group(1));
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("醒狮表演门票两张", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.commondialog_tipmsg)).getText().toString());
	}

	@Test
	public void aPictureItemOpensThePictureViewer() {
		row(channel(2), 2).performClick();
		NewImageReadActivity viewer = follow(main, NewImageReadActivity.class);
		// "1/1" shows the viewer on the first of one picture.
		assertEquals("1/1", ((TextView) viewer.findViewById(R.id.read_img_page_tv)).getText().toString());
	}

	@Test
	public void aPushedArticleOpensById() {
		// A push carries the article id in "aid" and a "flag" of 0; magazine opens from the
		// reading room pass 1 instead.
		Intent push = new Intent(app, PushArticleReaderActivity.class).putExtra("aid", "n2").putExtra("flag", 0);
		PushArticleReaderActivity reader = Robolectric.buildActivity(PushArticleReaderActivity.class, push).setup().get();
		waitFor(() -> html(reader).contains("春季书展在会展中心开幕"));
	}

	@Test
	public void anEmptyCommentIsRefused() {
		login();
		Intent write = new Intent(app, SendCommentActivity.class).putExtra("id", "n3").putExtra("type", 2);
		// The send screen is opened directly with an id and a type, without going through a
		// reader.
		SendCommentActivity send = Robolectric.buildActivity(SendCommentActivity.class, write).setup().get();
		((TextView) send.findViewById(R.id.at_magizne_comment_et)).setText("   ");
		send.findViewById(R.id.at_magizne_comment_tv_submit).performClick();
		assertEquals("请输入内容", ((TextView) ShadowToast.getLatestToast().getView()
				.findViewById(R.id.new_data_toast_message)).getText().toString());
		// A text of only spaces is refused with a toast, and the screen stays open for editing.
		assertFalse(send.isFinishing());
	}
}
