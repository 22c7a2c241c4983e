/*
 * Tests the share sheet that ShareHelper opens for a channel's first news item, and the WeChat
 * entry screens the app starts with the SDK's answers. openShareSheet loads that item into the
 * item field and reads the offered targets from the latest dialog's grid. choose then clicks one
 * of those targets, and the tests check the activity, toast, log or broadcast that follows.
 * install registers a fake platform app for ACTION_SEND, fromWeChat builds the intent an answer
 * from WeChat arrives in, and lastBroadcast finds the newest broadcast of an action. Tests run
 * under PostingTest.App unless a test names TestApp.
 */
package com.bratevel.media;

import static com.bratevel.testing.Screens.fetch;
import static com.bratevel.testing.Screens.follow;
import static com.bratevel.testing.Screens.idle;
import static com.bratevel.media.PostingTest.newestPostShown;
import static com.bratevel.testing.Screens.chooseCompany;
import static com.bratevel.testing.Screens.texts;
import static com.bratevel.testing.Screens.toast;
import static com.bratevel.testing.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.android.share.AuthResult;
import com.android.share.ShareEditActivity;
import com.bratevel.common.bean.DetailBean;
import com.bratevel.common.bean.ListItemBean;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.reader.MainNewFragmentActivity_company;
import com.bratevel.common.reader.StartUpTest;
import com.bratevel.common.util.ShareHelper;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.mobileforyouyue.reader.wxapi.WXEntryActivity;
import com.bratevel.mobileforyouyue.reader.wxapi.WXPayEntryActivity;
import com.bratevel.testing.TestApp;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The share sheet (ShareHelper, as the news list and the reader open it) and the screens the
 * WeChat app starts with its answers.
 */
@RunWith(RobolectricTestRunner.class)
// instrumenting the WeChat SDK gives its classes the stack map frames the JVM's verifier asks for
@Config(application = PostingTest.App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * A bare activity set up by Robolectric is the context the sheet opens from, so intents
	 * started by share targets are read off its shadow.
	 */
	final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Set by each openShareSheet call; the tests compare shared texts against its rawUrl.
	 */
	ListItemBean item;

	@Test
	public void shareANewsItemToTheFeedAndSeeItThere() {
		// Signs in to the company first, which adds the in-app feed to the targets.
		MainNewFragmentActivity_company home = chooseCompany("示例科技有限公司");
		List<String> targets = openShareSheet();
		// The feed's entry comes fifth, after the four platform targets that the sheet shows
		// without a company sign-in.
		assertEquals("示例科技", targets.get(4));
		choose("示例科技");
		// The post goes through the server, so the looper is run until the success toast appears.
		waitFor(() -> "发布成功".equals(toast()));

		DetailBean post = newestPostShown(home, "城市新区规划公布");
		// The newest post on the company screen carries type 6 and the shared item's id n1.
		assertEquals(6, post.type);
		assertEquals("n1", post.share.aId);
	}

	@Test
	@Config(application = TestApp.class)
	public void shareToSinaWeChatAndQq() throws IOException {
		// without a company sign-in there is no in-app feed to share to
		assertEquals(List.of("新浪微博", "微信", "朋友圈", "QQ好友"), openShareSheet());
		choose("新浪微博");
		// Choosing the Sina target starts ShareEditActivity, which follow builds from the host's
		// last started intent.
		ShareEditActivity sina = follow(host, ShareEditActivity.class);
		EditText text = sina.findViewById(R.id.share_content);
		// The editor starts prefilled with the item's title.
		assertEquals("城市新区规划公布", text.getText().toString());
		text.append("，值得一看");
		sina.findViewById(R.id.share_send).performClick();
		idle(100);
		// With no weibo app on the device, sending fails with a toast and the editor stays open.
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		install("com.sina.weibo");
		sina.findViewById(R.id.share_send).performClick();
		idle(100);
		// Once a weibo app answers ACTION_SEND, the same send finishes the editor and hands over
		// the edited text plus the link.
		assertTrue(sina.isFinishing());
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// the item's link, a page of it on the server
		assertEquals("城市新区规划公布，值得一看 " + item.rawUrl, shadowOf(sina).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(fetch(item.rawUrl).contains("<h1>城市新区规划公布</h1>"));

		// WeChat is not installed here: its SDK takes the request and declines it
		openShareSheet();
		choose("微信");
		// Advances the main looper 1100 ms so the SDK's work has run before its log is read.
		idle(1100);
		assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
				.anyMatch(l -> l.msg.contains("sendReq failed for wechat app signature check failed")));

		install("com.tencent.mobileqq");
		openShareSheet();
		choose("QQ好友");
		// With QQ installed, the QQ target starts an intent bound to that package, carrying the
		// title, a space and the link.
		Intent qq = shadowOf(host).getNextStartedActivity();
		assertEquals("com.tencent.mobileqq", qq.getPackage());
		assertEquals("城市新区规划公布 " + item.rawUrl, qq.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** Puts a platform's app on the device, taking what is shared to it. */
	void install(String pkg) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = pkg;
		info.activityInfo.name = pkg + ".Share";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setPackage(pkg), info);
	}

	/**
	 * A SendAuth answer reaches WXEntryActivity; once the activity finishes, the sso_callback
	 * broadcast holds an AuthResult with platform 102 and a name starting with 微信用户.
	 */
	@Test
	public void signInWithWeChatBroadcastsTheUser() {
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.state = "wechat_sdk_sso";
		resp.url = "wxapp://oauth?code=C0DE1&state=wechat_sdk_sso";
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(resp)).setup().get();
		// Handling the answer is not finished at setup, so the looper runs until the activity
		// finishes.
		waitFor(entry::isFinishing);

		AuthResult user = (AuthResult) lastBroadcast("sso_callback").getSerializableExtra("bean");
		assertEquals(102, user.platform);
		assertTrue(user.name.startsWith("微信用户"));
	}

	/**
	 * A cancelled payment shows a failure toast and sends no pay_callback broadcast; a fresh
	 * PayResp (errCode 0) shows success and broadcasts.
	 */
	@Test
	public void aWeChatPaymentAnswerReachesThePayScreen() {
		PayResp failed = new PayResp();
		failed.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(failed)).setup();
		assertEquals("支付失败", toast());
		// lastBroadcast returns null because no pay_callback broadcast has been sent yet.
		assertEquals(null, lastBroadcast("pay_callback"));

		Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(new PayResp())).setup();
		assertEquals("支付成功", toast());
		assertTrue(lastBroadcast("pay_callback") != null);
	}

	/** Opens the share sheet for a channel's first news item as the app does; returns the targets it offers. */
	List<String> openShareSheet() {
		// Takes the first item of channel t1's list and keeps it in item for later checks.
		item = (ListItemBean) DataRepository.getInstance(host).loadSpecial(false, "t1").typeOneItems.get(0);
		ShareHelper.share(host, item);
		List<String> out = new ArrayList<>();
		GridView grid = grid();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Each cell is built fresh by the adapter, and all of its texts are appended, so a
			// cell showing two texts adds two entries.
			out.addAll(texts(grid.getAdapter().getView(i, null, grid)));
		}
		return out;
	}

	/**
	 * Scans the cells in order and clicks the first that shows target; the click goes to a fresh
	 * view from getView, so it works only when the adapter sets the listener on the views it
	 * returns.
	 */
	void choose(String target) {
		GridView grid = grid();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (texts(grid.getAdapter().getView(i, null, grid)).contains(target)) {
				grid.getAdapter().getView(i, null, grid).performClick();
				return;
			}
		}
		// No cell showed the target; the error message names it.
		throw new AssertionError(target);
	}

	static GridView grid() {
		ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		// Relies on the sheet's layout: the grid is the first child of the first child of the
		// dialog's content frame.
		return (GridView) ((ViewGroup) sheet.getChildAt(0)).getChildAt(0);
	}

	/** The intent the WeChat app starts this app's entry screen with, carrying its answer. */
	Intent fromWeChat(BaseResp resp) {
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = app.getPackageName();
		args.content = "weixin://sendresp";
		args.bundle = new Bundle();
		// Writes the answer's fields into the bundle the entry activity reads them from.
		resp.toBundle(args.bundle);
		MMessageActV2.send(app, args);
		return shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
	}

	/**
	 * Walks every broadcast the application sent, in order, keeping the last one with the action;
	 * returns null when none matches.
	 */
	Intent lastBroadcast(String action) {
		Intent last = null;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			last = action.equals(i.getAction()) ? i : last;
		}
		return last;
	}
}
