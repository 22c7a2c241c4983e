package com.bratevel.common.reader.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevel.common.bean.BookData;
import com.bratevel.common.bean.UserBean;
import com.bratevel.common.device.AssetReader;
import com.bratevel.common.dialog.BaseDialog;
import com.bratevel.common.reader.fragment.ifc.IPersonCenterFragment;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.util.LoadingDialog;
import com.bratevel.common.view.CircleImageView;
import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.common.view.NewScrollview;
import com.bratevel.common.view.ScrollAnimListener;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.newcustom.view.MyMaskImageView;

public class PersonCenterFragment extends BaseNewFragment implements View.OnClickListener, ScrollAnimListener{

	private View rootView;
	private CircleImageView photoIv;
	private TextView userNameTv;
	RelativeLayout userLayout,//已登录的user
		toLoginLayout;//未登录的user
	private RelativeLayout useCardLayout,myCollectLayout,myBuyLayout,myMsgLayout,
		nightLayout,recodeLayout,weiyoujuLayout,setLayout,xianxiaLayout,recoverLayout;
	private MyMaskImageView nightToggleIv;
	private MyNormalTextView nameCardTv,memberLevelTv,memberOtherTv,recoverTv;
	private View top_color_view,circleView;
	TextView logingOutTv;
	private TextView noreadTv;
	
	private UserBean mUserBean;
	private BookData cnbean;
	private NewScrollview scrollview;
	private AsyncTask logoutTask;
	View member_click_layout;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent, the root's layout_ attributes in the XML are not applied.
		rootView = inflater.inflate(R.layout.fragment_person_center, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run first, because refreshView uses the views it looks up.
		initView();
		refreshView();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for request code 84 are not refreshed here. Every other result re-reads the
		// login and company state.
		if(requestCode!=84)
			refreshView();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ft_person_center_iv_photo:
			clickGotoModifyInfo();
			break;
		case R.id.ft_person_center_tv_member_click_layout:
			// With a company id stored, tapping the member row does nothing.
			if(AppPrefs.getCompanyId(act)==null){
				clickGotoCardProduct();
			}
			break;
		case R.id.ft_person_center_layout_notlogin:
			clickToLogin();
			break;
		case R.id.ft_person_center_layout_mycollect:
			// Favourites, purchases and records need a stored username, and otherwise go to login.
			// Messages and the name card open without that check.
			if(AppPrefs.getUsername(act)==null){
				clickToLogin();
			}else{
				clickGotoUserCollect();
			}
			break;
		case R.id.ft_person_center_layout_mybuy:
			if(AppPrefs.getUsername(act)==null){
				clickToLogin();
			}else{
				clickGotoUserBuy();
			}
			break;
		// The stored count is zeroed as well as the badge, so the next initView (which reads the
		// stored count) does not show the badge again.
		case R.id.ft_person_center_layout_mymsg:
			clickGoToMyMsg();
			AppPrefs.setNewMessageCount(getActivity(), 0);
			handlerMessageView(0);
			cancleCircle();
			break;
		case R.id.ft_person_center_layout_record:
			if(AppPrefs.getUsername(act)==null){
				clickToLogin();
			}else{
				clickGotoUserRecord();
			}
			break;
		case R.id.ft_person_center_layout_namecard:
			clickGotoNameCard();
			break;
		case R.id.ft_person_center_layout_weiyouju:
			ActivityNavigator.openWeiyouJu(act,"class", null);
			break;
		case R.id.ft_person_center_layout_xinaxia:
			ActivityNavigator.openWeiyouJu(act,"order", null);
			break;
		case R.id.common_second_topbar_iv_right:
			clickGotoShelf();
			break;
		case R.id.ft_person_center_tv_logout:
			showLogoutDialog();
			break;
		case R.id.ft_person_center_layout_mycard:
			clickCompany();
			break;
		case R.id.ft_person_center_layout_recover:
			clickGotoRecoverCompanyList();
			break;
		// The pref must be flipped before changeNightIv, because changeNightIv reads the mode back
		// from AppPrefs. openNight receives the new mode, not the old one.
		case R.id.ft_person_center_layout_night:
			boolean night = AppPrefs.isReadModel(v.getContext());
			AppPrefs.setReadModel(v.getContext(), !night);
			changeNightIv();
			openNight(!night);
			scrollview.resetMyLines();
			break;
		case R.id.ft_person_center_layout_set:
			clickGotoSet();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onDwonAnim() {
		return false;
	}

	@Override
	public boolean onUpAnim() {
		return false;
	}

	
	public void initView() {
		scrollview = (NewScrollview) rootView.findViewById(R.id.ft_person_center_scrollview);
		scrollview.setScrollListener(this);
		
		setTopbarTitle("", rootView);
		ImageView right = (ImageView) rootView.findViewById(R.id.common_second_topbar_iv_back);
		if(right!=null)
			right.setVisibility(View.GONE);
		
		// myHandler uses this dialog, so it has to exist before any logout can start.
		loadPw = new LoadingDialog(act);
		userLayout = (RelativeLayout) rootView.findViewById(R.id.ft_person_center_layout_loinged);
		useCardLayout = (RelativeLayout) rootView.findViewById(R.id.ft_person_center_layout_mycard);
		useCardLayout.setOnClickListener(this);
		myCollectLayout = (RelativeLayout) rootView.findViewById(R.id.ft_person_center_layout_mycollect);
		myCollectLayout.setOnClickListener(this);
		myBuyLayout = (RelativeLayout) rootView.findViewById(R.id.ft_person_center_layout_mybuy);
		myBuyLayout.setOnClickListener(this);
		myMsgLayout = (RelativeLayout) rootView.findViewById(R.id.ft_person_center_layout_mymsg);
		myMsgLayout.setOnClickListener(this);
		circleView = rootView.findViewById(R.id.ft_person_center_layou_circle_tip_user);
		noreadTv = (TextView) rootView.findViewById(R.id.ft_person_center_layout_noread_message_tv);
		top_color_view = rootView.findViewById(R.id.ft_person_center_top_color_view);
		nameCardTv = (MyNormalTextView) rootView.findViewById(R.id.ft_person_center_tv_namecard);
		nameCardTv.setText(AppPrefs.getIdentifyMenuTitle(act));
		logingOutTv = (TextView) rootView.findViewById(R.id.ft_person_center_tv_logout);
		logingOutTv.setOnClickListener(this);
		logingOutTv.setBackgroundColor(CommonUtils.getThemeColor(act));
		member_click_layout = rootView.findViewById(R.id.ft_person_center_tv_member_click_layout);
		member_click_layout.setOnClickListener(this);
		memberLevelTv = (MyNormalTextView) rootView.findViewById(R.id.ft_person_center_tv_member_level);
		memberOtherTv = (MyNormalTextView) rootView.findViewById(R.id.ft_person_center_tv_member_right_other);
		nightLayout = (RelativeLayout) rootView.findViewById(R.id.ft_person_center_layout_night);
		nightLayout.setOnClickListener(this);
		nightToggleIv = (MyMaskImageView) rootView.findViewById(R.id.ft_person_center_iv_night);
		recoverLayout = (RelativeLayout) rootView.findViewById(R.id.ft_person_center_layout_recover);
		recoverTv = (MyNormalTextView) rootView.findViewById(R.id.ft_person_center_tv_recover);
		recoverTv.setText(AppPrefs.getMyMenuTitle(act));
		recodeLayout = (RelativeLayout) rootView.findViewById(R.id.ft_person_center_layout_record);
		recodeLayout.setOnClickListener(this);
		weiyoujuLayout = (RelativeLayout) rootView.findViewById(R.id.ft_person_center_layout_weiyouju);
		weiyoujuLayout.setOnClickListener(this);
		xianxiaLayout = (RelativeLayout) rootView.findViewById(R.id.ft_person_center_layout_xinaxia);
		xianxiaLayout.setOnClickListener(this);
		setLayout = (RelativeLayout) rootView.findViewById(R.id.ft_person_center_layout_set);
		setLayout.setOnClickListener(this);
		toLoginLayout = (RelativeLayout) rootView.findViewById(R.id.ft_person_center_layout_notlogin);
		toLoginLayout.setOnClickListener(this);
		userNameTv = (TextView) rootView.findViewById(R.id.ft_person_center_tv_name);
		photoIv = (CircleImageView) rootView.findViewById(R.id.ft_person_center_iv_photo);
		photoIv.setOnClickListener(this);
		// This must come after every layout and userNameTv lookup, because setNightStyle colours
		// all of them.
		changeNightIv();
		handlerMessageView(AppPrefs.getNewMessageCount(getActivity()));
	}


	private void changeNightIv() {
		if (AppPrefs.isReadModel(getActivity())) {
			nightToggleIv.setMaskedImageResource(R.drawable.ic_on, true);
		} else {
			nightToggleIv.setMaskedImageResource(R.drawable.ic_off, false);
		}
		setNightStyle(AppPrefs.isReadModel(getActivity()));
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		refreshView();
	}
	
	/**
	 * Called from onActivityCreated, onResume, onHiddenChanged and onActivityResult. It rebuilds
	 * the whole header from AppPrefs each time.
	 */
	public void refreshView(){
		if(AppPrefs.getUsername(act)!=null){
			// The recover row gets its click listener only when logged in, and is hidden
			// otherwise.
			recoverLayout.setOnClickListener(this);
			recoverLayout.setVisibility(View.VISIBLE);
		}else{
			recoverLayout.setVisibility(View.GONE);
		}
		refreshCompanyView();
		top_color_view.setBackgroundColor(CommonUtils.getThemeColor(act));
		if(AppPrefs.getUsername(getActivity())!=null){
			userLayout.setVisibility(View.VISIBLE);
			toLoginLayout.setVisibility(View.GONE);
			// This relies on user info being stored whenever a username is, since name is read
			// without a check.
			mUserBean = AppPrefs.getUserInfo(getActivity());
			String name = mUserBean.name;
			userNameTv.setText(name);
			logingOutTv.setVisibility(View.VISIBLE);
			// Company membership applies only when both the id and the info are stored. An
			// expired of 1 shows the non-member row, and any other value shows the company row.
			if(AppPrefs.getCompanyId(act)!=null&&AppPrefs.getCompanyInfo(act)!=null){
				if(AppPrefs.getCompanyInfo(act).expired!=1){
					showCompanyMember();
				}else{
					showNotMember();
				}
			}else{
				// Comparing against the literal "1" makes a null isVip count as a non-member.
				if("1".equals(mUserBean.isVip)){
					showMember();
				}else{
					showNotMember();
				}
			}
			// Only an avatar URL longer than 20 characters is loaded. A null or shorter value
			// falls back to the default photo.
			if(mUserBean.avatar!=null&&mUserBean.avatar.length()>20)
				ImageHelper.displayImageWithPlaceholder(photoIv, mUserBean.avatar, R.drawable.ic_default_user_photo);
			else
				photoIv.setImageResource(R.drawable.ic_default_user_photo);
		}else{
			userLayout.setVisibility(View.GONE);
			toLoginLayout.setVisibility(View.VISIBLE);
			logingOutTv.setVisibility(View.GONE);
		}
	}

	/**
	 * A boss flag of exactly 1 shows the boss tag. Otherwise the level row is hidden and only the
	 * company short name is shown.
	 */
	private void showCompanyMember(){
		if(AppPrefs.getCompanyBoss(act)==1){
			memberLevelTv.setVisibility(View.VISIBLE);
			Drawable dra = getResources().getDrawable(R.drawable.ic_person_boss);
			// setCompoundDrawables draws using the drawable's own bounds, so without setBounds the
			// icon would not appear.
			dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
			memberLevelTv.setVisibility(View.VISIBLE);
			memberLevelTv.setCompoundDrawables(dra, null, null, null);
			memberLevelTv.setText(act.getString(R.string.boss_tag));
		}else{
			memberLevelTv.setVisibility(View.GONE);
		}
		memberOtherTv.setVisibility(View.VISIBLE);
		memberOtherTv.setTextColor(getResources().getColor(R.color.grey_normal_color));
		String shortName = AppPrefs.getCompanyShortName(act);
		memberOtherTv.setText(shortName);
	}
	
	/**
	 * Keeps only the text before the first space and prefixes it. For example, "A B" becomes
	 * "有效期至：A", and "A" becomes "有效期至：A". Null or empty input returns "" with no prefix.
	 */
	private String castVipTime(String time){
		if(TextUtils.isEmpty(time)) return "";
		int first = time.indexOf(" ");
		if(first==-1)
			return "有效期至："+time;
		String show = time.substring(0, first);//显示第一个空格之前的字
		return "有效期至："+show;
	}
	
	//显示普通会员
	private void showMember(){
		if(mUserBean!=null){
			Drawable drawable = getResources().getDrawable(R.drawable.ic_person_zhuan);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			memberLevelTv.setVisibility(View.VISIBLE);
			memberLevelTv.setCompoundDrawables(drawable, null, null, null);
			memberLevelTv.setText(mUserBean.level==null?"":mUserBean.level);
			memberOtherTv.setVisibility(View.VISIBLE);
			memberOtherTv.setTextColor(getResources().getColor(R.color.grey_normal_color));
			memberOtherTv.setText(castVipTime(mUserBean.vipTime));
		}
	}
	
	//显示非会员
	private void showNotMember(){
		Drawable drawable = getResources().getDrawable(R.drawable.ic_person_zhuan_grey);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		memberLevelTv.setVisibility(View.VISIBLE);
		memberLevelTv.setText("非会员");
		memberLevelTv.setCompoundDrawables(drawable, null, null, null);
		memberOtherTv.setVisibility(View.VISIBLE);
		memberOtherTv.setTextColor(getResources().getColor(R.color.common_blue_color));
		memberOtherTv.setText("点击开通会员");
	}
	
	/**
	 * Any count of zero or below hides both the dot and the text.
	 */
	public void handlerMessageView(int count){//处理消息提示
		if(count>0){
			circleView.setVisibility(View.VISIBLE);
			noreadTv.setVisibility(View.VISIBLE);
			noreadTv.setText(getResources().getString(R.string.person_center_noread_message, count));
		}else{
			circleView.setVisibility(View.GONE);
			noreadTv.setVisibility(View.GONE);
		}
		
	}
	
	public void handlerWeiyouJuLayout(boolean showCompanyLayout) {
		xianxiaLayout.setVisibility(View.GONE);
		weiyoujuLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Each of these delegates silently does nothing when no host interface is set.
	 */
	private void cancleCircle(){
		if(iset!=null) ((IPersonCenterFragment)iset).cancleCircle();
	}
	
	private void clickToLogin(){
		if(iset!=null) ((IPersonCenterFragment)iset).clickToLogin();
	}
	
	private void clickGotoUserCollect(){
		if(iset!=null) ((IPersonCenterFragment)iset).clickGotoUserCollect();
	}
	
	private void clickGotoUserBuy(){
		if(iset!=null) ((IPersonCenterFragment)iset).clickGotoUserBuy();
	}
	
	private void clickGoToMyMsg(){
		if(iset!=null) ((IPersonCenterFragment)iset).clickGoToMyMsg();
	}
	
	private void clickGotoUserRecord(){
		if(iset!=null) ((IPersonCenterFragment)iset).clickGotoUserRecord();
	}
	
	private void clickGotoNameCard(){
		if(iset!=null) ((IPersonCenterFragment)iset).clickGotoNameCard();
	}
	
	private void openNight(boolean night){
		if(iset!=null) ((IPersonCenterFragment)iset).openNight(night);
	}
	
	private void clickGotoShelf(){
		if(iset!=null) ((IPersonCenterFragment)iset).clickGotoShelf();
	}
	
	private void clickCompany(){
		if(iset!=null) ((IPersonCenterFragment)iset).clickCompany();
	}
	
	private void clickGotoSet(){
		if(iset!=null) ((IPersonCenterFragment)iset).clickGotoSet();
	}
	
	private void clickGotoModifyInfo(){
		if(iset!=null) ((IPersonCenterFragment)iset).clickGotoModifyInfo();
	}
	
	private void clickGotoCardProduct(){
		if(iset!=null) ((IPersonCenterFragment)iset).clickGotoCardProduct();
	}
	
	private void loginRefresh(){
		if(iset!=null) ((IPersonCenterFragment)iset).loginRefresh();
	}
	
	private void clickGotoRecoverCompanyList(){
		ActivityNavigator.openCompanyList(act, 1);
	}
	
	/**
	 * Runs on every refreshView, so the host gets loginRefresh on each resume or reshow while
	 * company info is stored.
	 */
	public void refreshCompanyView() {
		cnbean = AppPrefs.getCompanyInfo(getActivity());
		if(cnbean!=null){
			loginRefresh();
		}
		handlerWeiyouJuLayout(cnbean!=null);
	}
	
	
	LoadingDialog loadPw;
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the fragment. The
	 * logout thread posts 1000 here so that the dialog, prefs and navigation calls run on that
	 * looper rather than on the worker.
	 */
	Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only the logout thread sends 1000. With a company bound, the user is cleared and the
			// main screen is reopened in place of this activity. Without one, the user is cleared
			// and only a toast is shown.
			if(msg.what==1000){
				// Left before the clearing ended: the user is still logged out, with nothing shown.
				if(getActivity()==null){
					AppPrefs.clearUserInfo(act);
					return;
				}
				loadPw.hideLoading();
				if(AppPrefs.getCompanyId(getActivity())!=null){
					AppPrefs.clearUserInfo(getActivity());
					ActivityNavigator.openMainFragment(getActivity());
					getActivity().finish();
				}else{
					AppPrefs.clearUserInfo(getActivity());
					CommonUtils.showToastMessage(getActivity(), "注销成功");
				}
			}
		}
		
	};
	
	/**
	 * In night mode the list rows become transparent and the company-related rows become black.
	 * The user name stays white in both modes.
	 */
	private void setNightStyle(boolean night){
		int grey_bg_light = 0 ;
		if(night){
			grey_bg_light = getResources().getColor(R.color.transparent);
			userNameTv.setTextColor(getResources().getColor(R.color.white));
			int dark =getResources().getColor(R.color.black); 
			useCardLayout.setBackgroundColor(dark);
			weiyoujuLayout.setBackgroundColor(dark);
			xianxiaLayout.setBackgroundColor(dark);
			recoverLayout.setBackgroundColor(dark);
		}else{
			grey_bg_light = getResources().getColor(R.color.grey_bg_light_color);
			userNameTv.setTextColor(getResources().getColor(R.color.white));
			int bg = getResources().getColor(R.color.grey_bg_light_color);
			useCardLayout.setBackgroundColor(bg);
			weiyoujuLayout.setBackgroundColor(bg);
			xianxiaLayout.setBackgroundColor(bg);
			recoverLayout.setBackgroundColor(bg);
		}
		myCollectLayout.setBackgroundColor(grey_bg_light);
		setLayout.setBackgroundColor(grey_bg_light);
		myBuyLayout.setBackgroundColor(grey_bg_light);
		nightLayout.setBackgroundColor(grey_bg_light);
		recodeLayout.setBackgroundColor(grey_bg_light);
		myMsgLayout.setBackgroundColor(grey_bg_light);
	}
	
	@Override
	public void changeNight() {
		changeNightIv();
		scrollview.resetMyLines();
	}
	
	/**
	 * The layout switches to logged-out at once, but stored user info is cleared only when message
	 * 1000 arrives. A refreshView before that (for example from onResume) shows the logged-in
	 * layout again, because the username is still stored.
	 */
	private void showLogoutDialog() {
		BaseDialog dialog = new BaseDialog(getActivity()){
			@Override
			public void positiveDo(Dialog dialog) {
				dialog.cancel();
				userLayout.setVisibility(View.GONE);
				toLoginLayout.setVisibility(View.VISIBLE);
				logingOutTv.setVisibility(View.GONE);
				loadPw.showLoading();
				// 后台执行注销，完成后交给myHandler处理
				new Thread(new Runnable() {
					@Override
					public void run() {
						new AssetReader().clearDir(CommonUtils.getCacheDirPath());
						myHandler.sendEmptyMessage(1000);
					}
				}).start();
			}
		};
		dialog.show("提示", "确定要退出吗？", "确定", "取消",true);
	}
	private void cancelLogoutTask() {
		if(logoutTask!=null){
			logoutTask.cancel(true);
		}
		logoutTask = null;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		cancelLogoutTask();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden)
			refreshView();
	}
	
}
