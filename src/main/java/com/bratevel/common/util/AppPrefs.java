/*
 * Wraps Android SharedPreferences in static getters and setters so callers read and write app
 * settings without opening preference files themselves. Values are spread over several named
 * files: user_info holds the account fields and assorted per-user flags, companyInfo holds the
 * company record and recommendation flags, geo holds location, search history and a change flag,
 * and small separate files hold font, reading mode, uuid, message count, server base and others.
 * Every writing method edits and calls commit(), which writes synchronously on the calling thread.
 * saveUserInfo, getUserInfo and clearUserInfo mirror each other key for key, so a new user field
 * needs its key in all three.
 */
package com.bratevel.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bratevel.common.bean.BookData;
import com.bratevel.common.bean.ShareBean;
import com.bratevel.common.bean.UserBean;
import com.bratevel.mobileforyouyue.reader.R;

public final class AppPrefs {

	private static String TOKEN_KEY = "token";
	/**
	 * Besides the account keys, this file also holds flags such as first, double_click,
	 * wifi_download, show_wifi_download_tip, pushtoken and the remembered name, which
	 * clearUserInfo does not touch.
	 */
	public static String USER_INFO_PREFS = "user_info";
	public static String ACCOUNT_ID = "accountId";
	public static String EMAIL = "email";
	public static String TEL = "tel";
	public static String NICKNAME = "nickname";
	public static String USERNAME = "username";
	public static String PASSWORD = "password";
	public static String BALANCE = "balance";
	public static String IS_VIP = "isVip";
	public static String VIP_TIME = "vipTime";
	public static String LEVEL = "level";
	/**
	 * The stored key is spelled as written; changing the string would leave avatars already saved
	 * under the old key unreadable.
	 */
	public static String AVATAR = "avater";
	public static String INVITE_CODE = "inviteCode";
	public static String REAL_NAME = "realname";
	public static String TITLE = "title";
	public static String ENGLISH_NAME = "englishName";
	public static String CARD_TEL = "cardTel";
	public static String REMEMBER_NAME = "rememberName";
	public static String MENU_TAB = "menuTab";
	public static String MENU_MY = "menuMy";
	public static String MENU_IDENTIFY = "menuIdentify";
	public static String MODULE_TITLE = "moduleTitle";

	/**
	 * Besides the company record, this file holds the cardrecommend, bossrecommend and usecardtip
	 * flags, which saveCompanyInfo leaves alone.
	 */
	public static String COMPANY_INFO = "companyInfo";
	public static String E_ID = "eId";
	public static String E_NAME = "eName";
	public static String EXPIRED = "expired";
	public static String S_NAME = "sName";
	public static String LOGO = "logo";
	public static String INDUSTRY_ID = "industryId";
	public static String IMAGE = "image";
	public static String COLOR = "color";
	/**
	 * Although grouped with the company keys, this one is read and written in the user_info file.
	 */
	public static String COMPANY_BOSS = "companyboss";
	public static String COMPANY_TYPE = "company_type";

	public static String READ_INFO_PRO = "read_info_pro";
	public static String READ_INFO_PRO_VALUE = "read_info_pro_value";
	
	/**
	 * The same string serves as both the file name and the key inside it.
	 */
	public static String INSTALL_NEW_PREFS = "install_new";
	public static String INSTALL_NEW_KEY = "install_new";
	
	/**
	 * 用户信息
	 */
	public static UserBean getUserInfo(Context context) {
		SharedPreferences sp = context.getSharedPreferences(USER_INFO_PREFS,
				Context.MODE_PRIVATE);
		// Missing keys fall back per field: email, tel, real name, English name and title to empty
		// strings, the other strings to null, and boss to 0.
		UserBean userBean = new UserBean();
		userBean.uid = sp.getString(ACCOUNT_ID, null);
		userBean.email = sp.getString(EMAIL, "");
		userBean.username = sp.getString(USERNAME, null);
		userBean.password = sp.getString(PASSWORD, null);
		userBean.balance = sp.getString(BALANCE, null);
		userBean.isVip = sp.getString(IS_VIP, null);
		userBean.vipTime = sp.getString(VIP_TIME, null);
		userBean.level = sp.getString(LEVEL, null);

		userBean.tel = sp.getString(TEL, "");
		userBean.nickname = sp.getString(NICKNAME, null);
		userBean.avatar = sp.getString(AVATAR, null);

		userBean.invitation = sp.getString(INVITE_CODE, null);
		userBean.name = sp.getString(REAL_NAME, "");
		userBean.engName = sp.getString(ENGLISH_NAME, "");
		userBean.title = sp.getString(TITLE, "");
		// The card phone falls back to the username, so username must be assigned before this line.
		userBean.cardTel = sp.getString(CARD_TEL, userBean.username);
		userBean.boss = sp.getInt(COMPANY_BOSS, 0);
		// The menu titles default to whatever a new UserBean starts with, unlike the single-title
		// getters below, which default to string resources.
		userBean.menuTab = sp.getString(MENU_TAB, userBean.menuTab);
		userBean.menuMy = sp.getString(MENU_MY, userBean.menuMy);
		userBean.menuIdentify = sp.getString(MENU_IDENTIFY, userBean.menuIdentify);
		userBean.menuShareName = sp.getString(MODULE_TITLE, userBean.menuShareName);
		return userBean;
	}

	/**
	 * 公司信息
	 */
	public static BookData getCompanyInfo(Context context) {
		BookData companyBean = new BookData();
		SharedPreferences sp = context.getSharedPreferences(COMPANY_INFO,
				Context.MODE_PRIVATE);
		// E_ID is read first because the whole bean is discarded at the end when it is empty.
		companyBean.id = sp.getString(E_ID, null);
		companyBean.name = sp.getString(E_NAME, null);
		companyBean.logo = sp.getString(LOGO, null);
		companyBean.industryId = sp.getString(INDUSTRY_ID, null);
		companyBean.mediaUrl = sp.getString(IMAGE, null);
		// EXPIRED is read as an int; after saveCompanyInfo(context, null) the key is removed, so
		// this falls back to 0.
		companyBean.expired = sp.getInt(EXPIRED, 0);
		companyBean.color = sp.getString(COLOR, null);
		companyBean.shortName = sp.getString(S_NAME, null);
		// The default 1 matches getCompanyType and the value saveCompanyInfo writes on reset.
		companyBean.type = sp.getInt(COMPANY_TYPE, 1);
		// Callers must null-check: with no company id stored, for example after clearUserInfo, no
		// bean is returned even if other keys remain.
		return TextUtils.isEmpty(companyBean.id) ? null : companyBean;
	}

	/**
	 * Reads the key directly, so it yields 1 even when getCompanyInfo would return null.
	 */
	public static int getCompanyType(Context context) {
		return context.getSharedPreferences(COMPANY_INFO,
				Context.MODE_PRIVATE).getInt(COMPANY_TYPE, 1);
	}

	public static String getCompanyId(Context context) {
		return context.getSharedPreferences(COMPANY_INFO,
				Context.MODE_PRIVATE).getString(E_ID, null);
	}

	/**
	 * Boss flag lives in user_info, so clearUserInfo resets it to 0.
	 */
	public static int getCompanyBoss(Context context) {
		return context.getSharedPreferences(USER_INFO_PREFS,
				Context.MODE_PRIVATE).getInt(COMPANY_BOSS, 0);
	}

	/**
	 * Defaults to null here, while getUserInfo reads the same key with an empty-string fallback.
	 */
	public static String getRealName(Context context) {
		return context.getSharedPreferences(USER_INFO_PREFS,
				Context.MODE_PRIVATE).getString(REAL_NAME, null);
	}

	public static String getCompanyImage(Context context) {
		return context.getSharedPreferences(COMPANY_INFO,
				Context.MODE_PRIVATE).getString(IMAGE, null);
	}

	/**
	 * A key written as null is removed, so after clearUserInfo this returns the string resource
	 * again.
	 */
	public static String getMenuTabTitle(Context context) {
		return context.getSharedPreferences(USER_INFO_PREFS,
				Context.MODE_PRIVATE).getString(MENU_TAB,
				context.getResources().getString(R.string.title_company_culture));
	}

	public static String getMyMenuTitle(Context context) {
		return context.getSharedPreferences(USER_INFO_PREFS,
				Context.MODE_PRIVATE).getString(MENU_MY,
				context.getResources().getString(R.string.title_my_company));
	}

	public static String getIdentifyMenuTitle(Context context) {
		return context.getSharedPreferences(USER_INFO_PREFS,
				Context.MODE_PRIVATE).getString(MENU_IDENTIFY,
				context.getResources().getString(R.string.title_culture_name_card));
	}

	/**
	 * 模块名称
	 */
	public static String getModuleTitle(Context context) {
		return context.getSharedPreferences(USER_INFO_PREFS, Context.MODE_PRIVATE).getString(MODULE_TITLE, "");
	}
	public static String getCompanyShortName(Context context) {
		SharedPreferences sp = context.getSharedPreferences(COMPANY_INFO,
				Context.MODE_PRIVATE);
		// Falls back to the full name: with S_NAME absent or empty and E_NAME stored, E_NAME is
		// returned; with both absent the result is null.
		String sName = sp.getString(S_NAME, null);
		if (TextUtils.isEmpty(sName)) {
			sName = sp.getString(E_NAME, null);
		}
		return sName;
	}

	public static String getCompanyColor(Context context) {
		return context.getSharedPreferences(COMPANY_INFO, Context.MODE_PRIVATE)
				.getString(COLOR, null);
	}

	public static String getUsername(Context context) {
		return context.getSharedPreferences(USER_INFO_PREFS,
				Context.MODE_PRIVATE).getString(USERNAME, null);
	}

	public static String getPassword(Context context) {
		return context.getSharedPreferences(USER_INFO_PREFS,
				Context.MODE_PRIVATE).getString(PASSWORD, null);
	}

	public static String getRememberName(Context context) {
		return context.getSharedPreferences(USER_INFO_PREFS,
				Context.MODE_PRIVATE).getString(REMEMBER_NAME, "");
	}

	public static String getAccountId(Context context) {
		return context.getSharedPreferences(USER_INFO_PREFS,
				Context.MODE_PRIVATE).getString(ACCOUNT_ID, null);
	}

	/**
	 * Kept in its own file, so clearUserInfo leaves it in place; null until setUuid is called.
	 */
	public static String getUuid(Context context) {
		return context.getSharedPreferences("uuid", Context.MODE_PRIVATE)
				.getString("_uuid", null);
	}

	public static int getNewMessageCount(Context context) {
		return context.getSharedPreferences("new_message", Context.MODE_PRIVATE)
				.getInt("new_message_value", 0);
	}

	/**
	 * When nothing is stored, the fixed literal default is returned; setIps writes the same file
	 * and key.
	 */
	public static String getIps(Context context) {
		return context.getSharedPreferences("ips".toString(),
				Context.MODE_PRIVATE).getString("ips_value", "203.0.113.12");
	}

	/**
	 * Defaults to true, so the first read reports a change until setLocationChanged(false) is
	 * stored.
	 */
	public static boolean isLocationChanged(Context context) {
		return context.getSharedPreferences("geo", Context.MODE_PRIVATE)
				.getBoolean("change", true);
	}

	/**
	 * History is one string, replaced whole on each call; it shares the geo file with the location
	 * fields.
	 */
	public static void setSearchHistory(Context context, String str) {
		context.getSharedPreferences("geo", Context.MODE_PRIVATE).edit()
				.putString("search_history", str).commit();
	}

	public static String getSearchHistory(Context context) {
		return context.getSharedPreferences("geo", Context.MODE_PRIVATE)
				.getString("search_history", "");
	}

	/**
	 * All four fields are written, so a null field in the wrapper removes that key rather than
	 * keeping the earlier value.
	 */
	public static void saveLocation(Context context, ShareBean wrapper) {
		context
				.getSharedPreferences("geo", Context.MODE_PRIVATE)
				.edit()
				.putString("province", wrapper.province)
				.putString("city", wrapper.city)
				.putString("district", wrapper.district)
				.putString("code", wrapper.code)
				.commit();
	}

	public static boolean isLocationIncomplete(Context context) {
		SharedPreferences sp = context.getSharedPreferences("geo",
				Context.MODE_PRIVATE);
		// Incomplete when either code or city is missing, while getLocation needs only the city; a
		// location can therefore be returned and still count as incomplete here.
		String cityCode = sp.getString("code", null);
		String city = sp.getString("city", null);
		return TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(city);
	}

	public static ShareBean getLocation(Context context) {
		ShareBean wrapper = new ShareBean();
		SharedPreferences sp = context.getSharedPreferences("geo",
				Context.MODE_PRIVATE);
		wrapper.province = sp.getString("province", null);
		wrapper.city = sp.getString("city", null);
		wrapper.district = sp.getString("district", null);
		wrapper.code = sp.getString("code", null);
		// Only an empty city makes the result null; province, district and code may be null in a
		// returned wrapper.
		return TextUtils.isEmpty(wrapper.city) ? null : wrapper;
	}

	public static String getLocationText(Context context) {
		ShareBean wrapper = getLocation(context);
		if (wrapper == null) {
			return null;
		} else {
			// With city "X" and district "Y" the text is "X,Y"; with district empty or equal to
			// "X" and province "P", the province is put in front instead, giving "P,X".
			String text = wrapper.city;
			if (!TextUtils.isEmpty(wrapper.district) && !wrapper.district.equals(text)) {
				text = text + "," + wrapper.district;
			} else {
				text = wrapper.province + "," + text;
			}
			return text;
		}
	}

	public static boolean isReadModel(Context context) {
		return context.getSharedPreferences("readmodel", Context.MODE_PRIVATE)
				.getBoolean("readmodel_value", false);
	}

	public static void setReadModel(Context context, boolean b) {
		context.getSharedPreferences("readmodel", Context.MODE_PRIVATE).edit()
				.putBoolean("readmodel_value", b).commit();
	}

	/**
	 * Reads true until clearInstallNew stores false.
	 */
	public static boolean isInstallNew(Context context) {
		return context.getSharedPreferences(AppPrefs.INSTALL_NEW_PREFS, Context.MODE_PRIVATE)
				.getBoolean(AppPrefs.INSTALL_NEW_KEY, true);
	}

	public static void clearInstallNew(Context context) {
		context.getSharedPreferences(AppPrefs.INSTALL_NEW_PREFS, Context.MODE_PRIVATE).edit()
				.putBoolean(AppPrefs.INSTALL_NEW_KEY, false).commit();
	}

	/**
	 * This flag sits in user_info, but clearUserInfo writes only account keys, so it stays false
	 * after being marked.
	 */
	public static boolean isFirstLaunch(Context context) {
		return context.getSharedPreferences(USER_INFO_PREFS,
				Context.MODE_PRIVATE).getBoolean("first", true);
	}

	public static void markFirstLaunchDone(Context context) {
		context.getSharedPreferences(USER_INFO_PREFS, Context.MODE_PRIVATE)
				.edit().putBoolean("first", false).commit();
	}

	/**
	 * Defaults to 1 when no font has been chosen.
	 */
	public static int getFontId(Context context) {
		return context.getSharedPreferences("font", Context.MODE_PRIVATE)
				.getInt("font_id_n", 1);
	}

	public static void setFontId(Context context, int id) {
		context.getSharedPreferences("font", Context.MODE_PRIVATE).edit()
				.putInt("font_id_n", id).commit();
	}

	public static int getFontSize(Context context) {
		// When the key is absent, the default is computed on each call from 18 through
		// CommonUtils.floatToInt.
		return context.getSharedPreferences("font", Context.MODE_PRIVATE).getInt(
				"font_size_n", CommonUtils.floatToInt(18F));
	}

	public static void setFontSize(Context context, int n) {
		context.getSharedPreferences("font", Context.MODE_PRIVATE).edit()
				.putInt("font_size_n", n).commit();
	}

	/**
	 * Both recommendation flags default to true and are kept through saveCompanyInfo, including
	 * its null reset.
	 */
	public static boolean isCardRecommend(Context context) {
		return context.getSharedPreferences(COMPANY_INFO, Context.MODE_PRIVATE).getBoolean("cardrecommend", true);
	}

	public static boolean isMagFav(Context context) {
		return context.getSharedPreferences("mag_fav", Context.MODE_PRIVATE)
				.getBoolean("mag_fav_value", false);
	}

	public static void setMagFav(Context context, boolean isNeed) {
		context.getSharedPreferences("mag_fav", Context.MODE_PRIVATE).edit()
				.putBoolean("mag_fav_value", isNeed).commit();
	}

	public static void setIps(Context context, String ips) {
		context.getSharedPreferences("ips".toString(), Context.MODE_PRIVATE)
				.edit().putString("ips_value", ips).commit();
	}

	/**
	 * API server base such as "http://127.0.0.1:8080"; HttpClient.route puts it in place of the
	 * hard-coded API hosts. Null (unset) leaves the URLs as written.
	 */
	public static void setServerBase(Context context, String base) {
		context.getSharedPreferences("server", Context.MODE_PRIVATE).edit()
				.putString("base", base).commit();
	}

	/**
	 * Null until setServerBase stores a value; storing null removes the key and returns to that
	 * state.
	 */
	public static String getServerBase(Context context) {
		return context.getSharedPreferences("server", Context.MODE_PRIVATE).getString("base", null);
	}

	public static void setNewMessageCount(Context context, int count) {
		context.getSharedPreferences("new_message", Context.MODE_PRIVATE).edit()
				.putInt("new_message_value", count).commit();
	}

	public static void setUuid(Context context, String uuid) {
		context.getSharedPreferences("uuid", Context.MODE_PRIVATE).edit()
				.putString("_uuid", uuid).commit();
	}

	/**
	 * Each null bean field removes its key, so a partly filled bean erases values stored before.
	 */
	public static void saveUserInfo(Context context, UserBean bean) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				USER_INFO_PREFS, Context.MODE_PRIVATE).edit();
		editor.putString(ACCOUNT_ID, bean.uid);
		editor.putString(EMAIL, bean.email);
		editor.putString(USERNAME, bean.username);
		editor.putString(PASSWORD, bean.password);
		editor.putString(BALANCE, bean.balance);
		editor.putString(IS_VIP, bean.isVip);
		editor.putString(VIP_TIME, bean.vipTime);
		editor.putString(LEVEL, bean.level);
		editor.putString(TEL, bean.tel);
		editor.putString(NICKNAME, bean.nickname);
		editor.putString(AVATAR, bean.avatar);
		editor.putString(INVITE_CODE, bean.invitation);
		editor.putString(REAL_NAME, bean.name);
		editor.putString(ENGLISH_NAME, bean.engName);
		editor.putString(TITLE, bean.title);
		editor.putString(CARD_TEL, bean.cardTel);
		editor.putInt(COMPANY_BOSS, bean.boss);
		editor.putString(MENU_TAB, bean.menuTab);
		editor.putString(MENU_MY, bean.menuMy);
		editor.putString(MENU_IDENTIFY, bean.menuIdentify);
		editor.putString(MODULE_TITLE, bean.menuShareName);
		// The location goes to the geo file through saveLocation, which commits before this editor
		// does; a null location keeps the stored one.
		if (bean.location != null) {
			AppPrefs.saveLocation(context, bean.location);
		}
		editor.commit();
	}

	/**
	 * Writes only the four menu keys, the same ones saveUserInfo writes, and leaves the account
	 * fields untouched.
	 */
	public static void saveMenuNames(Context context, UserBean bean) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				USER_INFO_PREFS, Context.MODE_PRIVATE).edit();
		editor.putString(MENU_TAB, bean.menuTab);
		editor.putString(MENU_MY, bean.menuMy);
		editor.putString(MENU_IDENTIFY, bean.menuIdentify);
		editor.putString(MODULE_TITLE, bean.menuShareName);
		editor.commit();
	}

	public static void setDoubleClick(Context context, boolean status) {
		context.getSharedPreferences(USER_INFO_PREFS, Context.MODE_PRIVATE).edit()
				.putBoolean("double_click", status).commit();
	}

	/**
	 * Defaults to false until setDoubleClick stores true.
	 */
	public static boolean isDoubleClick(Context context) {
		return context.getSharedPreferences(USER_INFO_PREFS, Context.MODE_PRIVATE)
				.getBoolean("double_click", false);
	}

	public static void saveUserBasic(Context context, String name,
			String title, String enName, String cardTel, String email,
			int isBoss) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				USER_INFO_PREFS, Context.MODE_PRIVATE).edit();
		editor.putString(REAL_NAME, name);
		editor.putString(ENGLISH_NAME, enName);
		editor.putString(TITLE, title);
		editor.putString(EMAIL, email);
		editor.putString(CARD_TEL, cardTel);
		// -1 means keep the stored boss flag: isBoss 1 stores 1, while -1 leaves the previous 0 or
		// 1 as it is; null strings still remove their keys.
		if (isBoss != -1) {
			editor.putInt(COMPANY_BOSS, isBoss);
		}
		editor.commit();
	}

	public static void clearUserInfo(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				USER_INFO_PREFS, Context.MODE_PRIVATE).edit();
		// Storing null removes each key, so later reads get the defaults that getUserInfo and the
		// single getters supply.
		editor.putString(ACCOUNT_ID, null);
		editor.putString(EMAIL, null);
		editor.putString(USERNAME, null);
		editor.putString(PASSWORD, null);
		editor.putString(BALANCE, null);
		editor.putString(IS_VIP, null);
		editor.putString(VIP_TIME, null);
		editor.putString(LEVEL, null);

		editor.putString(TEL, null);
		editor.putString(NICKNAME, null);
		editor.putString(AVATAR, null);
		editor.putString(INVITE_CODE, null);
		editor.putString(REAL_NAME, null);
		editor.putString(ENGLISH_NAME, null);
		editor.putString(TITLE, null);
		editor.putString(CARD_TEL, null);
		// Boss is an int key, so it is set to 0 explicitly, the same value getUserInfo falls back
		// to.
		editor.putInt(COMPANY_BOSS, 0);
		editor.putString(MENU_TAB, null);
		editor.putString(MENU_MY, null);
		editor.putString(MENU_IDENTIFY, null);
		editor.putString(MODULE_TITLE, null);
		// Company info is reset in its own file and committed before this editor commits, so
		// getCompanyInfo returns null afterwards.
		AppPrefs.saveCompanyInfo(context, null);
		editor.commit();
	}

	/**
	 * 记住用户名
	 * 
	 * @param context
	 * @param userName
	 */
	public static void setRememberName(Context context, String userName) {
		// Not touched by clearUserInfo, so the remembered name persists after the account is
		// cleared.
		context.getSharedPreferences(USER_INFO_PREFS, Context.MODE_PRIVATE).edit()
				.putString(REMEMBER_NAME, userName).commit();
	}

	public static void setCardRecommend(Context context, boolean isRecommend) {
		context.getSharedPreferences(COMPANY_INFO, Context.MODE_PRIVATE).edit()
				.putBoolean("cardrecommend", isRecommend).commit();
	}

	public static boolean isBossRecommend(Context context) {
		return context.getSharedPreferences(COMPANY_INFO, Context.MODE_PRIVATE).getBoolean("bossrecommend", true);
	}

	/**
	 * Stored next to cardrecommend in the company file and, like it, defaults to true.
	 */
	public static void setBossRecommend(Context context, boolean isRecommend) {
		context.getSharedPreferences(COMPANY_INFO, Context.MODE_PRIVATE).edit()
				.putBoolean("bossrecommend", isRecommend).commit();
	}

	public static void saveCompanyInfo(Context context, BookData bean) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				COMPANY_INFO, Context.MODE_PRIVATE).edit();
		// A null bean resets the company: string keys are removed and the type goes back to 1.
		if (bean == null) {
			editor.putString(E_ID, null);
			editor.putString(E_NAME, null);
			editor.putString(LOGO, null);
			// EXPIRED is removed here with putString but stored with putInt below; removal ignores
			// the type, so getInt then falls back to 0.
			editor.putString(EXPIRED, null);
			editor.putString(S_NAME, null);
			editor.putString(INDUSTRY_ID, null);
			editor.putString(IMAGE, null);
			editor.putString(COLOR, null);
			editor.putInt(COMPANY_TYPE, 1);
		} else {
			// An empty or null id stored here makes getCompanyInfo return null even though the
			// other fields are saved.
			editor.putString(E_ID, bean.id);
			editor.putString(E_NAME, bean.name);
			editor.putString(LOGO, bean.logo);
			editor.putInt(EXPIRED, bean.expired);
			editor.putString(S_NAME, bean.shortName);
			editor.putString(INDUSTRY_ID, bean.industryId);
			editor.putString(IMAGE, bean.mediaUrl);
			editor.putString(COLOR, bean.color);
			editor.putInt(COMPANY_TYPE, bean.type);
		}
		editor.commit();
	}

	public static void setAvatar(Context context, String avatar) {
		context.getSharedPreferences(USER_INFO_PREFS, Context.MODE_PRIVATE).edit()
				.putString(AVATAR, avatar).commit();
	}

	public static void setNickname(Context context, String nickname) {
		context.getSharedPreferences(USER_INFO_PREFS, Context.MODE_PRIVATE).edit()
				.putString(NICKNAME, nickname).commit();
	}

	public static void setPassword(Context context, String password) {
		context.getSharedPreferences(USER_INFO_PREFS, Context.MODE_PRIVATE).edit()
				.putString(PASSWORD, password).commit();
	}

	/**
	 * Pairs with isLocationChanged in the geo file, whose default is true.
	 */
	public static void setLocationChanged(Context context, boolean isChanged) {
		context.getSharedPreferences("geo", Context.MODE_PRIVATE).edit()
				.putBoolean("change", isChanged).commit();
	}

	/**
	 * Defaults to false until setWifiDownload stores true.
	 */
	public static boolean isWifiDownload(Context context) {
		return context
				.getSharedPreferences(USER_INFO_PREFS, Context.MODE_PRIVATE)
				.getBoolean("wifi_download", false);
	}

	public static void setWifiDownload(Context context, boolean isWifiDownload) {
		context.getSharedPreferences(USER_INFO_PREFS, Context.MODE_PRIVATE).edit()
				.putBoolean("wifi_download", isWifiDownload).commit();
	}

	/**
	 * Reads true until hideWifiDownloadTip stores false; nothing here sets it back to true.
	 */
	public static boolean shouldShowWifiDownloadTip(Context context) {
		return context.getSharedPreferences(USER_INFO_PREFS, Context.MODE_PRIVATE)
				.getBoolean("show_wifi_download_tip", true);
	}

	public static void hideWifiDownloadTip(Context context) {
		context.getSharedPreferences(USER_INFO_PREFS, Context.MODE_PRIVATE).edit()
				.putBoolean("show_wifi_download_tip", false).commit();
	}

	/**
	 * Only ever writes true, in the company file, so saveCompanyInfo keeps it.
	 */
	public static void markUseCardTipShown(Context context) {
		context.getSharedPreferences(COMPANY_INFO, Context.MODE_PRIVATE).edit()
				.putBoolean("usecardtip", true).commit();
	}

	public static void setPushTokenEnabled(Context context, boolean enabled) {
		context.getSharedPreferences(USER_INFO_PREFS, Context.MODE_PRIVATE).edit()
				.putBoolean("pushtoken", enabled).commit();
	}

	/**
	 * Defaults to false until setPushTokenEnabled stores true; clearUserInfo keeps the stored
	 * value.
	 */
	public static boolean isPushTokenEnabled(Context context) {
		return context.getSharedPreferences(USER_INFO_PREFS, Context.MODE_PRIVATE)
				.getBoolean("pushtoken", false);
	}

	/**
	 * 行业ID
	 */
	public static String getCompanyIndustryId(Context context) {
		// Null when no company has been saved or after it is reset.
		SharedPreferences sp = context.getSharedPreferences(COMPANY_INFO,
				Context.MODE_PRIVATE);
		return sp.getString(INDUSTRY_ID, null);
	}

}
