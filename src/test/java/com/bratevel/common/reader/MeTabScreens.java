package com.bratevel.common.reader;

import static com.bratevel.testing.Screens.follow;
import static com.bratevel.testing.Screens.idle;
import static com.bratevel.testing.Screens.toast;
import static com.bratevel.testing.Screens.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.common.data.DataRepository;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.stubserver.StubServer;
import com.bratevel.testing.ApiServer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The Me tab of the main screen and the pages stacked on it, driven as a user would. */
public abstract class MeTabScreens {
	static final String DEMO = "13800000001";
	final Application app = RuntimeEnvironment.getApplication();
	final StubServer server = ApiServer.get();
	final DataRepository data = DataRepository.getInstance(app);
	MainNewFragmentActivity main;

	/** Starts the main screen (as the splash does) and taps the Me tab. */
	void openMeTab() {
		main = Robolectric.buildActivity(MainNewFragmentActivity.class).setup().get();
		main.findViewById(R.id.main_bottombar_layout_user).performClick();
		idle(100);
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
	}

	Fragment page() {
		return main.setFg.getCurrFragment();
	}

	View find(int id) {
		return page().getView().findViewById(id);
	}

	void click(int id) {
		find(id).performClick();
		idle(100);
	}

	void type(int id, String text) {
		((TextView) find(id)).setText(text);
	}

	void clickInDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		idle(100);
	}

	/** Signs in as the app does after a login: the user info the server returns is stored. */
	void signIn(String user, String password) {
		AppPrefs.saveUserInfo(app, data.login(user, password));
	}

	/** A new account registered with a phone code, signed in. */
	void newAccount(String phone, String password) {
		data.requestValidateCode(phone, 1, 2);
		AppPrefs.saveUserInfo(app, data.register(phone, password, "", server.phoneCode(phone), ""));
	}

	/** Hands the result of the Activity started last back to the main screen. */
	void answer(int resultCode, Intent result) {
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), resultCode, result);
		idle(100);
	}

	/** The text of the QR code this page's image shows. */
	String qr(int imageId) {
		Bitmap qr = ((BitmapDrawable) ((ImageView) find(imageId)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = pixels[i] >>> 24 == 0 ? 0xffffffff : pixels[i]; // as on the white page
		}
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))), Map.of(DecodeHintType.PURE_BARCODE, true)).getText();
		} catch (ReaderException e) {
			throw new AssertionError(e);
		}
	}

	/** Robolectric's WebView, which loads no page, keeping the page it was asked to post to. */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		String url;
		byte[] body;

		@Implementation
		protected void postUrl(String url, byte[] body) {
			this.url = url;
			this.body = body;
		}
	}

	/**
	 * Starts the BuyActivity the screen started, on a device with the Alipay wallet, loads its shop page
	 * as its WebView (a PostingWebView) would, and takes the page's Alipay link; the pay SDK answers unpaid.
	 */
	static BuyActivity payOnTheShopPage(Activity from) throws IOException {
		PackageInfo alipay = new PackageInfo();
		alipay.packageName = "com.eg.android.AlipayGphone";
		shadowOf(from.getPackageManager()).installPackage(alipay);
		BuyActivity buy = follow(from, BuyActivity.class);
		WebView web = (WebView) buy.findViewById(R.id.at_buy_webview);
		PostingWebView page = Shadow.extract(web);
		HttpURLConnection c = (HttpURLConnection) new URL(page.url).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(page.body);
		Matcher link = Pattern.compile("payment://useAlipay[^\"]*").matcher(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
		assertTrue(link.find());
		page.getWebViewClient().shouldOverrideUrlLoading(web, link.group());
		waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		return buy;
	}
}
