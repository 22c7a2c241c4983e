/*
 * Static helpers that each build an explicit Intent for one screen, put that screen's arguments in
 * as named extras, and launch it from the caller. Most methods cast the given Context to Activity
 * so they can call startActivityForResult or overridePendingTransition, so callers must pass an
 * Activity there. Each method has its own fixed request code, which comes back to the caller's
 * onActivityResult, although 100 and 133 are each used by two methods. Most launches use a
 * slide-in-from-bottom entry animation with fade_no for the caller. openUrlInBrowser is the one
 * method that uses an implicit intent.
 */
package com.bratevel.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.bratevel.common.bean.ListItemBean;
import com.bratevel.common.city.select.CitysActivity;
import com.bratevel.common.foshan.FoshanFragmentActivity;
import com.bratevel.common.reader.ActDetailFragmentActivity;
import com.bratevel.common.reader.AdActivity;
import com.bratevel.common.reader.AdVideoPlayerActivity;
import com.bratevel.common.reader.BookShelfDetailActivity;
import com.bratevel.common.reader.BrowseActivity;
import com.bratevel.common.reader.BuyActivity;
import com.bratevel.common.reader.CommentActivity;
import com.bratevel.common.reader.CompanyListActivity;
import com.bratevel.common.reader.GuideActivity;
import com.bratevel.common.reader.HudongDetailActivity;
import com.bratevel.common.reader.HudongListActivity;
import com.bratevel.common.reader.LookNameCardActivity;
import com.bratevel.common.reader.MainNewFragmentActivity;
import com.bratevel.common.reader.MainNewFragmentActivity_company;
import com.bratevel.common.reader.NewImageReadActivity;
import com.bratevel.common.reader.NewReaderActivity;
import com.bratevel.common.reader.SecondNewFragmentActivity;
import com.bratevel.common.reader.SendCommentActivity;
import com.bratevel.common.reader.SpecialActivityInformationActivity;
import com.bratevel.common.reader.SsoLoginActivity;
import com.bratevel.common.reader.WebQuestionnaireActivity;
import com.bratevel.common.reader.WeiyouJuActivity;
import com.bratevel.common.reader.ZhuantiFragmentActivity;
import com.bratevel.common.reader.pdf.MuPDFActivity;
import com.bratevel.media.library.activity.GalleryActivity;
import com.bratevel.media.library.activity.SendActivity;
import com.bratevel.media.library.activity.VideoActivity;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.zxing.activity.CaptureActivity;

/**
 * 页面跳转工具类
 * 
 */
public final class ActivityNavigator {

	/**
	 * The tag extra and the request code are both 12, so the caller's onActivityResult can match
	 * this screen's result on 12.
	 */
	public static void startSecondNewFragment(Activity act) {
		Intent intent = new Intent(act, SecondNewFragmentActivity.class);
		intent.putExtra("tag", 12);
		act.startActivityForResult(intent, 12);
		// overridePendingTransition only takes effect when called straight after the launch call,
		// so it must stay right after it.
		act.overridePendingTransition(R.anim.bottom_in_anim, R.anim.fade_no);
	}

	/**
	 * Plain launch with no extras, no result and the default transition.
	 */
	public static void startActivityOfClass(Activity act, Class<?> cls) {
		act.startActivity(new Intent(act, cls));
	}

	/**
	 * 打开mupdf
	 */
	public static void openMuPdf(Activity act, String pdfhash, String title,
			String path, String brandId) {
		Intent intent = new Intent(act, MuPDFActivity.class);
		intent.putExtra("magId", pdfhash);
		intent.putExtra("title", title);
		intent.putExtra("path", path);
		intent.putExtra("brandId", brandId);
		Log.e("any", "path..." + path + "-->" + pdfhash);
		// With a negative request code Android delivers no result, so this behaves like
		// startActivity while keeping the for-result form.
		act.startActivityForResult(intent, -1);
		act.overridePendingTransition(R.anim.right_in_anim, R.anim.fade_no);
	}

	/**
	 * 开启佛山页面
	 */
	public static void openFoshan(Context context) {
		// Nothing is cast here, so no transition override is applied and no result is returned.
		Intent foshan = new Intent(context, FoshanFragmentActivity.class);
		context.startActivity(foshan);
	}

	public static void openSsoLogin(Context context, int tag) {
		Intent intent = new Intent(context, SsoLoginActivity.class);
		// The tag passes through unchanged, and the result arrives under request code 201.
		intent.putExtra("tag", tag);
		((Activity) context).startActivityForResult(intent, 201);
	}

	/**
	 * The caller chooses the request code, unlike most methods here, so different callers can tell
	 * their scan results apart.
	 */
	public static void openCapture(Context context, int requestCode, int tag) {
		Intent intent = new Intent(context, CaptureActivity.class);
		intent.putExtra("tag", tag);
		((Activity) context).startActivityForResult(intent, requestCode);
		((Activity) context).overridePendingTransition(R.anim.bottom_in_anim,
				R.anim.fade_no);
	}

	/**
	 * The result comes back under 101. The caller chooses flag here, while openNewReaderMag and
	 * openReaderMagBrand fix it to 1 and 3.
	 */
	public static void openNewReader(Context context, int index, int flag,
			String categoryId) {
		Intent mIntent = new Intent(context, NewReaderActivity.class);
		mIntent.putExtra("index", index);
		mIntent.putExtra("flag", flag);
		mIntent.putExtra("categoryId", categoryId);
		((Activity) context).startActivityForResult(mIntent, 101);
		((Activity) context).overridePendingTransition(R.anim.bottom_in_anim,
				R.anim.fade_no);
	}

	/**
	 * Opens the same reader screen as openNewReader, but with flag fixed at 1 and magazine and
	 * brand ids in place of a category. Request code 133 is also used by openActDetail, so the
	 * code alone does not tell which screen returned.
	 */
	public static void openNewReaderMag(Context context, int index,
			String magId, String brandId) {
		Intent intent = new Intent(context, NewReaderActivity.class);
		intent.putExtra("index", index);
		intent.putExtra("flag", 1);
		intent.putExtra("magId", magId);
		intent.putExtra("brandId", brandId);
		((Activity) context).startActivityForResult(intent, 133);
		((Activity) context).overridePendingTransition(R.anim.bottom_in_anim,
				R.anim.fade_no);
	}

	/**
	 * Not launched for a result. flag, title, superId and searchKey are passed through unchanged.
	 */
	public static void openBookShelfDetail(Context context, int flag,
			String title, String superId, String searchKey) {
		Intent intent = new Intent(context, BookShelfDetailActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("superId", superId);
		intent.putExtra("searchKey", searchKey);
		intent.putExtra("flag", flag);
		((Activity) context).startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.bottom_in_anim,
				R.anim.fade_no);
	}

	/**
	 * tag and tag2 are stored under the keys target and show, so the receiver must read those
	 * names. The result comes back under 40.
	 */
	public static void openHudongDetail(Context context, ListItemBean titleBean,
			String title, int tag, int tag2) {
		Intent intent = new Intent(context, HudongDetailActivity.class);
		intent.putExtra("bean", titleBean);
		intent.putExtra("title", title);
		intent.putExtra("target", tag);
		intent.putExtra("show", tag2);
		((Activity) context).startActivityForResult(intent, 40);
		((Activity) context).overridePendingTransition(R.anim.bottom_in_anim,
				R.anim.fade_no);
	}

	/**
	 * The launch goes through the Context, but the transition casts it to Activity, so a
	 * non-Activity context throws only after the screen has already started.
	 */
	public static void openNameCard(Context context, String id) {
		Intent intent = new Intent(context, LookNameCardActivity.class);
		intent.putExtra("id", id);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.bottom_in_anim,
				R.anim.fade_no);
	}

	/**
	 * did goes under id and tag under type. Request code 100 is shared with openSendComment.
	 */
	public static void openComment(Context context, String did, int tag) {
		Intent intent = new Intent(context, CommentActivity.class);
		intent.putExtra("id", did);
		intent.putExtra("type", tag);
		((Activity) context).startActivityForResult(intent, 100);
		((Activity) context).overridePendingTransition(R.anim.bottom_in_anim,
				R.anim.fade_no);
	}

	public static void openSendCommentDefault(Context context, String did,
			int targetType, int type) {
		// Passes null for commentId and userName, so the commentId and hint extras are present but
		// null.
		openSendComment(context, did, targetType, type, null, null);
	}

	/**
	 * targetType is stored under the key type and type under target, and userName goes in as hint.
	 * A fade-in is used here in place of the bottom slide used elsewhere.
	 */
	public static void openSendComment(Context context, String did,
			int targetType, int type, String commentId, String userName) {
		Intent intent = new Intent(context, SendCommentActivity.class);
		intent.putExtra("id", did);
		intent.putExtra("type", targetType);
		intent.putExtra("target", type);
		intent.putExtra("commentId", commentId);
		intent.putExtra("hint", userName);
		((Activity) context).startActivityForResult(intent, 100);
		((Activity) context).overridePendingTransition(R.anim.fade_in,
				R.anim.fade_no);
	}

	/**
	 * isOrOther is sent as the title extra, and the screen is not launched for a result.
	 */
	public static void openHudongList(Context context, String isOrOther,
			int tag, String uid) {
		Intent intent = new Intent(context, HudongListActivity.class);
		intent.putExtra("title", isOrOther);
		intent.putExtra("target", tag);
		intent.putExtra("uid", uid);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.bottom_in_anim,
				R.anim.fade_no);
	}

	/**
	 * Uses only Context calls, with no cast, transition override or result.
	 */
	public static void openSpecialInformation(Context context, String speciId,
			String title) {
		Intent intent = new Intent(context,
				SpecialActivityInformationActivity.class);
		intent.putExtra("id", speciId);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	public static void openSecondFragmentWithId(Context context, String id,
			String cid, int tag) {
		Intent intent = new Intent(context, SecondNewFragmentActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("tag", tag);
		// cid is added only when it is non-null, so the receiver sees no cid key at all rather
		// than a null value.
		if (cid != null)
			intent.putExtra("cid", cid);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.bottom_in_anim,
				R.anim.fade_no);

	}

	/**
	 * The result comes back under 103.
	 */
	public static void openZhuanti(Context context, String id, String title,
			int type, String categoryId) {
		Intent zhuantiIn = new Intent(context, ZhuantiFragmentActivity.class);
		zhuantiIn.putExtra("id", id);
		zhuantiIn.putExtra("title", title);
		zhuantiIn.putExtra("type", type);
		zhuantiIn.putExtra("categoryId", categoryId);
		((Activity) context).startActivityForResult(zhuantiIn, 103);
		((Activity) context).overridePendingTransition(R.anim.bottom_in_anim,
				R.anim.fade_no);
	}

	public static void openBrowseOrQuestionnaire(Context context,
			String bookContentUrl, boolean isLogin, String title) {
		Intent intent;
		// isLogin chooses the target: true opens the questionnaire page and false the plain
		// browser. Both get the same three extras, isLogin included, and both return under request
		// code 0.
		if (isLogin) {
			intent = new Intent(context, WebQuestionnaireActivity.class);
			intent.putExtra("url", bookContentUrl);
			intent.putExtra("isLogin", isLogin);
			intent.putExtra("name", title);
		} else {
			intent = new Intent(context, BrowseActivity.class);
			intent.putExtra("url", bookContentUrl);
			intent.putExtra("isLogin", isLogin);
			intent.putExtra("name", title);
		}
		((Activity) context).startActivityForResult(intent, 0);
		((Activity) context).overridePendingTransition(R.anim.bottom_in_anim,
				R.anim.fade_no);
	}

	public static void openMainCompany(Context context, boolean finish) {

		Intent intent = new Intent(context, MainNewFragmentActivity_company.class);
		// NEW_TASK combined with CLEAR_TASK removes every activity in the existing task, so the
		// company main screen starts as the task's root.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
		// finish needs context to be an Activity. Calling it after startActivity closes the caller
		// as well.
		if (finish) {
			((Activity) context).finish();
		}

	}

	public static void openImageRead(Context context, boolean showDialog,
			boolean fromHudong) {
		Intent intent = new Intent(context, NewImageReadActivity.class);
		// showDialog is stored under the key isLoadAFinal. This screen opens with scale_in instead
		// of the bottom slide.
		intent.putExtra("isLoadAFinal", showDialog);
		intent.putExtra("fromHudong", fromHudong);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.scale_in,
				R.anim.fade_no);
	}

	public static void openAd(Context context) {
		Intent adIntent = new Intent(context, AdActivity.class);
		// flag is always 0 from this entry point, and no transition override is applied.
		adIntent.putExtra("flag", 0);
		((Activity) context).startActivity(adIntent);
	}

	/**
	 * 跳转到社会组织列表
	 */

	public static void openCompanyList(Context context, int tag) {
		Intent in = new Intent(context, CompanyListActivity.class);
		in.putExtra("tag", tag);
		context.startActivity(in);
	}

	/**
	 * 活动详情
	 */
	public static void openActDetail(Context context, String actId, int target) {
		Intent intent = new Intent(context, ActDetailFragmentActivity.class);
		// actId goes under aid. Request code 133 is shared with openNewReaderMag.
		intent.putExtra("aid", actId);
		intent.putExtra("target", target);
		((Activity) context).startActivityForResult(intent, 133);
		((Activity) context).overridePendingTransition(R.anim.bottom_in_anim,
				R.anim.fade_no);
	}

	public static void openBuy(Context context, String cardId, int cuType,
			String mPdfhash) {
		Intent intent = new Intent(context, BuyActivity.class);
		// cardId is sent as magId and mPdfhash as orderId, and the result comes back under 81.
		intent.putExtra("magId", cardId);
		intent.putExtra("action", cuType);
		intent.putExtra("orderId", mPdfhash);
		((Activity) context).startActivityForResult(intent, 81);
		((Activity) context).overridePendingTransition(R.anim.bottom_in_anim,
				R.anim.fade_no);
	}

	public static void openReaderMagBrand(Context context, String magId,
			String brandId) {
		Intent intent = new Intent(context, NewReaderActivity.class);
		intent.putExtra("magId", magId);
		intent.putExtra("brandId", brandId);
		// flag is 3, with no index and no result, unlike the other two reader launchers.
		intent.putExtra("flag", 3);
		((Activity) context).startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.bottom_in_anim,
				R.anim.fade_no);
	}

	public static void openGuide(Context context) {
		Intent intent = new Intent(context, GuideActivity.class);
		// fromCenter is always false from this entry point.
		intent.putExtra("fromCenter", false);
		((Activity) context).startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.bottom_in_anim,
				R.anim.fade_no);
	}

	/**
	 * 通过系统打开url链接
	 */
	public static void openUrlInBrowser(Context context, String url) {
		try {
			Intent intent = new Intent();
			// The system picks whichever app handles this URI. If none does, startActivity throws
			// ActivityNotFoundException, which the catch turns into a toast.
			intent.setAction(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			CommonUtils.showToastMessage(context, "无可用浏览器");
		}
	}

	public static void openWeiyouJu(Context context, String action, String type) {
		Intent intent = new Intent(context, WeiyouJuActivity.class);
		intent.putExtra("action", action);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	public static void openCitys(Context act) {
		// The chosen city comes back under request code 205.
		Intent citysIn = new Intent(act, CitysActivity.class);
		((Activity) act).startActivityForResult(citysIn, 205);
		((Activity) act).overridePendingTransition(R.anim.bottom_in_anim,
				R.anim.fade_no);
	}

	/**
	 * 打开广告视频
	 * @param context 上下文Activity
	 * @param videoUrl 视频地址
	 */
	public static void openAdVideo(Context context, String videoUrl) {
		Intent intent = new Intent(context, AdVideoPlayerActivity.class);
		intent.putExtra("url", videoUrl);
		((Activity) context).startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.bottom_in_anim,
				R.anim.fade_no);
	}
	
	/**
	 * 打开首页页签
	 */
	public static void openMainFragment(Context context) {
		// A null company id selects the general main screen. Any non-null value, including an
		// empty string, selects the company main screen. Unlike openMainCompany, no task flags are
		// set and the caller is not finished.
		if(AppPrefs.getCompanyId(context)==null)
		{
			Intent intent=new Intent(context,MainNewFragmentActivity.class);
			((Activity) context).startActivity(intent);
		}
		else{
			Intent intent=new Intent(context,MainNewFragmentActivity_company.class);
			((Activity) context).startActivity(intent);
		}
	}

	
	public static void openSend(Context context){
		// The send, gallery and video screens return under request codes 3, 1 and 2, so one
		// onActivityResult can tell them apart.
		Intent intent = new Intent(context, SendActivity.class);
		((Activity) context).startActivityForResult(intent, 3);
	}

	public static void openGallery(Context context){
		Intent intent = new Intent(context,GalleryActivity.class);
		// choose is fixed at 2, and this is the only extra among the three media launchers.
		intent.putExtra("choose", 2);
		((Activity) context).startActivityForResult(intent, 1);
	}
	
	public static void openVideo(Context context){
		Intent intent = new Intent(context, VideoActivity.class);
		((Activity) context).startActivityForResult(intent, 2);
	}

}
