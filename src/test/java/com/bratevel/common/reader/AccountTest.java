/*
 * UI tests of the account flows, driven by the helpers of MeTabScreens (openMeTab, click, type,
 * page, newAccount, answer, server, data) and of Screens (waitFor, toast, texts, idle). Each test
 * taps and types through the screens as a user would, then checks toasts, the page shown, AppPrefs
 * or the server. Where a phone code is needed, the test first waits until server.phoneCode returns
 * non-null for that number, so the code read is the one the server recorded.
 */
package com.bratevel.common.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.bratevel.testing.Screens.waitFor;
import static com.bratevel.testing.Screens.toast;
import static com.bratevel.testing.Screens.texts;
import static com.bratevel.testing.Screens.idle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.bratevel.common.device.AssetReader;
import com.bratevel.common.reader.fragment.PersonCenterFragment;
import com.bratevel.common.reader.fragment.UserLoginRegisterFragment;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.media.PostingTest;
import com.bratevel.mobileforyouyue.reader.R;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Register, log in and out, third-party sign-in, profile and passwords, from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends MeTabScreens {

	@Test
	public void registerWithThePhoneCode() {
		openMeTab();
		click(R.id.ft_person_center_layout_notlogin);
		click(R.id.at_user_login_reg_tv_right);
		type(R.id.activity_register_et_email, "13900000011");
		click(R.id.activity_register_getcode);
		waitFor(() -> server.phoneCode("13900000011") != null);
		type(R.id.activity_register_et_name, "新读者");
		type(R.id.activity_register_pwd_et, "secret1");
		// a code other than the one sent is refused
		type(R.id.activity_register_verify, server.phoneCode("13900000011").equals("000000") ? "000001" : "000000");
		click(R.id.activity_register_commit_tv);
		waitFor(() -> "验证码错误".equals(toast()));
		type(R.id.activity_register_verify, server.phoneCode("13900000011"));
		click(R.id.activity_register_commit_tv);

		waitFor(() -> page() instanceof PersonCenterFragment);
		assertEquals("新读者", AppPrefs.getUserInfo(app).nickname);
		// the profile shows the account's own invitation code, and its QR code
		click(R.id.ft_person_center_iv_photo);
		TextView code = (TextView) find(R.id.activity_person_center_tv_invite);
		// The invitation code is six uppercase hex characters, for example "3FA09C".
		waitFor(() -> code.getText().toString().matches("[0-9A-F]{6}"));
		idle(300);
		// The value qr reads from the QR image view must equal the code shown as text.
		assertEquals(code.getText().toString(), qr(R.id.at_code_img_iv));
	}

	@Test
	public void logOut() {
		newAccount("13900000012", "secret1");
		openMeTab();
		click(R.id.ft_person_center_tv_logout);
		// The logout only takes effect once it is confirmed in the dialog.
		clickInDialog(R.id.commondialog_ok);

		waitFor(() -> "注销成功".equals(toast()));
		assertNull(AppPrefs.getUsername(app));
	}

	@Test
	public void logInAfterAnEmptyFieldAndAWrongPassword() {
		openMeTab();
		click(R.id.ft_person_center_layout_notlogin);
		type(R.id.activity_login_et_name, DEMO);
		click(R.id.activity_login_tv_commit);
		// No waitFor is used here, so the empty-password tip must appear on the click itself, with
		// no server round trip.
		assertEquals("请输入密码", toast());

		type(R.id.activity_login_et_pwd, "wrong12");
		click(R.id.activity_login_tv_commit);
		waitFor(() -> "用户名或密码错误".equals(toast()));
		// A wrong password leaves no username stored.
		assertNull(AppPrefs.getUsername(app));

		type(R.id.activity_login_et_pwd, "demo123");
		click(R.id.activity_login_tv_commit);
		waitFor(() -> page() instanceof PersonCenterFragment);
		assertTrue(texts(page().getView()).contains("张三"));
	}

	@Test
	public void signInThroughQQBindingAPhone() {
		openMeTab();
		click(R.id.ft_person_center_layout_notlogin);
		click(R.id.activity_login_tv_qq);
		// The intent the QQ button started is taken off the activity and used to build
		// SsoLoginActivity directly.
		Intent qq = shadowOf(main).getNextStartedActivity();
		// a QQ user never seen binds a phone first
		SsoLoginActivity sso = Robolectric.buildActivity(SsoLoginActivity.class, qq).setup().get();
		View form = sso.findViewById(R.id.at_sso_login_bind_layout);
		waitFor(form::isShown);
		((TextView) sso.findViewById(R.id.at_sso_login_et_phone)).setText("13900000015");
		sso.findViewById(R.id.at_sso_login_tv_getcode).performClick();
		waitFor(() -> server.phoneCode("13900000015") != null);
		((TextView) sso.findViewById(R.id.at_sso_login_et_verify)).setText(server.phoneCode("13900000015"));
		sso.findViewById(R.id.at_sso_login_tv_commit).performClick();

		waitFor(sso::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(sso).getResultCode());
		// The OK result is handed back to the main activity by hand, just as the system would
		// deliver it.
		shadowOf(main).receiveResult(qq, Activity.RESULT_OK, null);
		waitFor(() -> page() instanceof PersonCenterFragment);
		assertEquals("13900000015", AppPrefs.getUsername(app));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the avatar is decoded from its file as on a device
	public void changeNicknameAndAvatar() throws IOException {
		newAccount("13900000016", "secret1");
		openMeTab();
		click(R.id.ft_person_center_iv_photo);
		waitFor(() -> texts(page().getView()).contains("13900000016"));
		type(R.id.activity_person_center_et_nicheng, "改过的名字");
		// a fresh install: no cache folder yet
		new AssetReader().removeDir(CommonUtils.getCacheDirPath());
		Robolectric.setupContentProvider(PostingTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
		click(R.id.activity_person_center_iv_photo);
		clickInDialog(R.id.commondialog_ok);
		// the camera saves its photo where it is told to
		Uri photo = shadowOf(main).peekNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		answer(Activity.RESULT_OK, null);
		// The second answer carries a 200x200 bitmap under the "data" extra.
		answer(Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
		click(R.id.common_top_tv_right);

		waitFor(() -> page() instanceof PersonCenterFragment);
		assertEquals("改过的名字", data.loadProfile().nickname);
		assertTrue(AppPrefs.getUserInfo(app).avatar.endsWith(".jpg"));
	}

	@Test
	public void changePasswordThenLogInWithTheNewOne() {
		newAccount("13900000017", "secret1");
		openMeTab();
		click(R.id.ft_person_center_iv_photo);
		click(R.id.activity_person_center_layout_modify_pw);
		type(R.id.at_modify_pwd_et_oldpw, "secret1");
		type(R.id.at_modify_pwd_et_newpw, "secret2");
		click(R.id.at_modify_pwd_tv_commit);

		waitFor(() -> "密码修改成功".equals(toast()));
		// The old password no longer logs in, which shows as a null uid.
		assertNull(data.login("13900000017", "secret1").uid);
		// the next start's silent login keeps the user signed in
		app.onCreate();
		assertEquals("13900000017", AppPrefs.getUsername(app));
	}

	@Test
	public void recoverAForgottenPassword() {
		newAccount("13900000018", "secret1");
		// Clearing the stored user makes the Me tab open in its logged-out state.
		AppPrefs.clearUserInfo(app);
		openMeTab();
		click(R.id.ft_person_center_layout_notlogin);
		click(R.id.activity_login_tv_forget);
		type(R.id.activity_register_et_email, "13900000018");
		click(R.id.activity_register_getcode);
		waitFor(() -> server.phoneCode("13900000018") != null);
		type(R.id.activity_register_verify, server.phoneCode("13900000018"));
		type(R.id.activity_register_pwd_et, "found12");
		click(R.id.activity_register_commit_tv);

		// back on the login page, which holds the phone and the new password
		waitFor(() -> page() instanceof UserLoginRegisterFragment);
		// No typing is needed, because the login page already holds the phone number and the new
		// password.
		click(R.id.activity_login_tv_commit);
		waitFor(() -> "13900000018".equals(AppPrefs.getUsername(app)));
	}
}
