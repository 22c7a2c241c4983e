/*
 * A settings screen that builds its rows in initView, sends every row click back to this
 * fragment's onClick, and dispatches by view id to preference toggles, an update check, cache
 * cleanup or other activities. refreshView reads the Wi-Fi download and double-click settings from
 * AppPrefs into the switch icons, then starts a new AsyncTask that measures the cache directory.
 * It runs on activity creation, resume, unhide and activity results other than code 84. Cleanup
 * resets several preferences, then empties the cache directory and the image cache on a worker
 * thread, then posts to myHandler, which shows "0.0K" and hides the loading dialog. initView must
 * run before refreshView, because refreshView uses the icons that initView looks up.
 */
package com.bratevel.common.reader.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bratevel.common.image.ImageHelper;
import com.bratevel.common.bean.BookData;
import com.bratevel.common.data.UpdateCallback;
import com.bratevel.common.data.UpdateChecker;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.device.AssetReader;
import com.bratevel.common.dialog.BaseDialog;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.reader.AdSupportSwipebackActivity;
import com.bratevel.common.reader.AddMagTagsActivity;
import com.bratevel.common.reader.WebAboutUsActivity;
import com.bratevel.common.reader.WebFeedBackActivity;
import com.bratevel.common.reader.fragment.ifc.IPersonSetFragment;
import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.common.view.NewScrollview;
import com.bratevel.common.view.ScrollAnimListener;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.newcustom.view.MyMaskImageView;
import com.bratevel.newcustom.view.MyTextView2;

public class PersonSetFragment extends BaseNewFragment implements
		OnClickListener, ScrollAnimListener{
    private View rootView;
    private MyNormalTextView versionNameTv;
    MyTextView2 cacheSizeTv;
    private RelativeLayout wifiDownloadLayout,gushiLayout,cleanCacheLayout,
    addCareLayout,doubleClickLayout,
            adviceLayout, aboutLayout, shareusLayout, versionLayout;

    /**
     * At most one cache-size task is referenced here; a new one always replaces the old one
     * through cancelGetCacheSizeTask.
     */
    private AsyncTask getCacheSizeTask;
    private MyMaskImageView wifiDownloadIv;
    private MyMaskImageView doubleClickIv;
    private BookData cnbean;
    private DataRepository lManager;
    /**
     * Created in initView; the update check and cache cleanup show it while they run.
     */
    com.bratevel.common.util.LoadingDialog loadPw;
    private NewScrollview scrollview;
    /**
     * cancel(true) may interrupt a running measurement, and the field is nulled even if no task
     * existed, so the method is idempotent.
     */
    private void cancelGetCacheSizeTask() {
    	if (getCacheSizeTask != null) {
    		getCacheSizeTask.cancel(true);
    	}
    	getCacheSizeTask = null;
    }

    /**
     * Reads, inverts and reads the stored flag again, so the icon follows the saved value: stored
     * false becomes true and shows ic_on.
     */
    private void changeDoubleClickState(){
        boolean isDouble=AppPrefs.isDoubleClick(act);
        AppPrefs.setDoubleClick(act, !isDouble);
        if (AppPrefs.isDoubleClick(getActivity())) {
            doubleClickIv.setMaskedImageResource(R.drawable.ic_on, true);

        } else {
            doubleClickIv.setMaskedImageResource(R.drawable.ic_off, false);

        }
    }

    private void changeGprsState(){

    }

    /**
     * 修改Wi-Fi 联网下载状态
     */
	private void changeWifiDownloadState() {
		boolean isWifiDown = AppPrefs.isWifiDownload(getActivity());
		AppPrefs.setWifiDownload(getActivity(), !isWifiDown);
		if (AppPrefs.isWifiDownload(getActivity())) {
			wifiDownloadIv.setMaskedImageResource(R.drawable.ic_on, true);
            // Both branches refresh ImageHelper's load policy after the preference has been
            // flipped.
            ImageHelper.refreshLoadPolicy(getActivity());
		} else {
			wifiDownloadIv.setMaskedImageResource(R.drawable.ic_off, false);
            ImageHelper.refreshLoadPolicy(getActivity());
        }
	}
    //检查新版本
    private void checkVersion(){
        // The callback brackets the manual check: onPre shows the loading dialog and onPost hides
        // it.
        UpdateChecker.getInstance().checkManually(getActivity(), new UpdateCallback() {
            @Override
            public void onPre() {
                loadPw.showLoading();
            }

            @Override
            public void onPost() {
                loadPw.hideLoading();
            }
        });
    }

    /**
	 * 获取缓存大小
	 */
	private void loadGetCacheSizeTask() {
		// The previous task is cancelled first, so only the newest measurement can write to
		// cacheSizeTv.
		cancelGetCacheSizeTask();
		getCacheSizeTask = new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				// The text returned by getCacheSize is shown unchanged in onPostExecute.
				return new AssetReader()
						.getCacheSize(CommonUtils.getCacheDirPath());
			}

			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// A task cancelled by refreshView, onDetach or myHandler still reaches
				// onPostExecute here, so this check drops its stale text.
				if (!isCancelled()) {
					cacheSizeTv.setText(result);
					cacheSizeTv.setVisibility(View.VISIBLE);
				}
			};

			@Override
			protected void onPreExecute() {
				// The label stays hidden until a measurement finishes.
				cacheSizeTv.setVisibility(View.GONE);
				super.onPreExecute();
			}

		};
		getCacheSizeTask.execute(new Void[0]);
	}
    /**
     * In night mode the rows become transparent and the add-care row black; otherwise every row,
     * the add-care row included, gets the light grey background.
     */
    private void setNightStyle(boolean isNight){
        int normalBg=0;
        if(isNight){
            normalBg=getResources().getColor(R.color.transparent);
            addCareLayout.setBackgroundColor(getResources().getColor(R.color.black));
        }else{
            normalBg=getResources().getColor(R.color.grey_bg_light_color);
            addCareLayout.setBackgroundColor(getResources().getColor(R.color.grey_bg_light_color));
        }
        //设置一下背景颜色
        gushiLayout.setBackgroundColor(normalBg);
        cleanCacheLayout.setBackgroundColor(normalBg);
        wifiDownloadLayout.setBackgroundColor(normalBg);
        doubleClickLayout.setBackgroundColor(normalBg);
        versionLayout.setBackgroundColor(normalBg);
        adviceLayout.setBackgroundColor(normalBg);
        aboutLayout.setBackgroundColor(normalBg);
        shareusLayout.setBackgroundColor(normalBg);

    }
    /**
     * On confirm, a non-null company id clears the user info, opens the main fragment, finishes
     * this activity and deletes the cache directory on a background thread; otherwise it only
     * clears the user info and shows a toast.
     */
    private void showLogoutDialog() {
		new BaseDialog(getActivity()) {
			@Override
			public void positiveDo(Dialog dialog) {
				dialog.cancel();
                String companyId= AppPrefs.getCompanyId(getActivity());
                if(companyId!=null){//公司账号注销
                    AppPrefs.clearUserInfo(getActivity());
                    ActivityNavigator.openMainFragment(getActivity());
                    getActivity().finish();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            AssetReader reader = new AssetReader();
                            reader.clearDir(CommonUtils.getCacheDirPath());
                        }
                    }).start();
                }else{//用户账号注销
                    AppPrefs.clearUserInfo(getActivity());
                    CommonUtils.showToastMessage(getActivity(), "注销成功");
                }
			}
		}.show("提示", "确定要退出吗？", "确定", "取消", true);
	}
    /**
     * Delegates to iset cast to IPersonSetFragment, and does nothing while iset is null.
     */
    public void clickGotoUserShareUs() {
        if(iset!=null)
            ((IPersonSetFragment)iset).clickGotoUserShareUs();
    }
    /**
     * Each row layout is registered with this fragment as click listener, and the scroll view with
     * it as scroll listener; night styling is applied last, once all rows exist.
     */
    public void initView(){
        scrollview= (NewScrollview) rootView.findViewById(R.id.ft_person_center_scrollview);
        scrollview.setScrollListener(this);
        setTopbarTitle(getResources().getString(R.string.title_more_set), rootView);
        versionNameTv = (MyNormalTextView) rootView.findViewById(R.id.ft_person_center_tv_versionname);
        // Wraps the version name resource, for example "2.1" becomes "（V2.1）".
        versionNameTv.setText("（V"
                + act.getResources().getString(R.string.version_name) + "）");
        rootView.findViewById(R.id.ft_person_center_tv_logout_company);

        gushiLayout=(RelativeLayout) rootView.findViewById(R.id.ft_person_center_layout_gushi);
        gushiLayout.setOnClickListener(this);

        addCareLayout=(RelativeLayout) rootView.findViewById(R.id.ft_person_center_layout_add_care);
        addCareLayout.setOnClickListener(this);
        cleanCacheLayout=(RelativeLayout) rootView.findViewById(R.id.ft_person_center_layout_cache);
        cleanCacheLayout.setOnClickListener(this);

        //显示缓存
        cacheSizeTv = (MyTextView2) rootView.findViewById(R.id.ft_person_center_tv_cachesize);
        // The cache-size label's border follows the theme color.
        cacheSizeTv.setBorderColor(CommonUtils.getThemeColor(getActivity()), true);
        wifiDownloadLayout = (RelativeLayout) rootView.findViewById(R.id.ft_person_center_layout_wifi);
        wifiDownloadLayout.setOnClickListener(this);
        wifiDownloadIv = (MyMaskImageView) rootView.findViewById(R.id.ft_person_center_iv_wifistate);

        doubleClickLayout= (RelativeLayout) rootView.findViewById(R.id.ft_person_center_layout_doubleclick);
        doubleClickLayout.setOnClickListener(this);
        doubleClickIv=(MyMaskImageView) rootView.findViewById(R.id.ft_person_center_iv_doubleclick);

        versionLayout= (RelativeLayout) rootView.findViewById(R.id.ft_person_center_layout_version);
        versionLayout.setOnClickListener(this);

        aboutLayout = (RelativeLayout) rootView
                .findViewById(R.id.ft_person_center_layout_aboutus);
        aboutLayout.setOnClickListener(this);

        shareusLayout = (RelativeLayout) rootView
                .findViewById(R.id.ft_person_center_layout_shareus);
        shareusLayout.setOnClickListener(this);

        adviceLayout = (RelativeLayout) rootView
                .findViewById(R.id.ft_person_center_layout_advice);
        adviceLayout.setOnClickListener(this);

        lManager = DataRepository
                .getInstance(getActivity());
        loadPw = new com.bratevel.common.util.LoadingDialog(getActivity());
        //设置夜间模式
        setNightStyle(AppPrefs.isReadModel(act));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView first, since refreshView uses wifiDownloadIv, doubleClickIv and cacheSizeTv.
        initView();
        refreshView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 84 skips the refresh; every other code re-reads preferences and
        // re-measures the cache.
        if (requestCode != 84) {
            refreshView();
        }
    }

    @Override
    public void onClick(View v) {
        // Cases match view ids; an id without a case falls to default and does nothing.
        switch (v.getId()) {
            case R.id.ft_person_center_layout_weiyouju:
                ActivityNavigator.openWeiyouJu(act, "class", null);
                break;
            case R.id.ft_person_center_layout_xinaxia:
                ActivityNavigator.openWeiyouJu(act, "order", null);
                break;
            case R.id.ft_person_center_layout_add_care:
                Intent intent2 =new Intent(getActivity(), AddMagTagsActivity.class);
                // Started through the host activity with request code 151 and a bottom-in
                // transition.
                getActivity().startActivityForResult(intent2, 151);
                getActivity().overridePendingTransition(R.anim.bottom_in_anim, R.anim.fade_no);
                break;
            case R.id.ft_person_center_layout_gushi:
                Intent gushiIntent = new Intent(this.getActivity(), AdSupportSwipebackActivity.class);
                getActivity().startActivity(gushiIntent);
                getActivity().overridePendingTransition(R.anim.left_in_anim, R.anim.fade_no);
                break;
            case R.id.ft_person_center_layout_aboutus:
                Intent intent1 = new Intent(act, WebAboutUsActivity.class);
                act.startActivity(intent1);
                break;

            case R.id.ft_person_center_layout_shareus:
                clickGotoUserShareUs();
                break;
            case R.id.ft_person_center_layout_advice:
                Intent intent = new Intent(act, WebFeedBackActivity.class);
                act.startActivity(intent);
                break;
            case R.id.ft_person_center_layout_version:
                checkVersion();
                break;
            case R.id.ft_person_center_layout_cache://清理缓存
                cleanCahce();
                break;
            case R.id.ft_person_center_layout_wifi:
                changeWifiDownloadState();
                break;
            case R.id.ft_person_center_layout_doubleclick:
                changeDoubleClickState();
                break;
            default:
                break;
        }
    }

    /**
     * The preference resets run on the calling thread before the loading dialog appears. The
     * worker then deletes the cache directory and then clears ImageHelper's cache, and only
     * after both does it send message 0 so myHandler can hide the dialog.
     */
    public void cleanCahce(){
        //重置相关设置
        AppPrefs.setPushTokenEnabled(getActivity(), false);
        // These resets run on the calling thread before the dialog appears.
        AppPrefs.setLocationChanged(getActivity(), true);
        AppPrefs.hideWifiDownloadTip(act);
        AppPrefs.markUseCardTipShown(act);
        AppPrefs.setCardRecommend(act, true);
        // Hidden again only in myHandler after the worker finishes.
        loadPw.showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This preference is set on the worker thread, unlike the resets above.
                AppPrefs.setBossRecommend(act, true);
                AssetReader reader = new AssetReader();
                reader.clearDir(CommonUtils.getCacheDirPath());
                ImageHelper.clearCache();//最后是清楚所有的缓存
                // The handler ignores the message content, so any what value would act the same.
                myHandler.sendEmptyMessage(0);

            }
        }).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent and returned; initView later reads its children.
        rootView = inflater.inflate(R.layout.fragment_set, null);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancelling here makes a pending measurement's onPostExecute skip the view update.
        cancelGetCacheSizeTask();
    }

    /**
     * Both scroll animation callbacks do nothing and return false.
     */
    @Override
    public boolean onDwonAnim() {
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes only when the fragment becomes visible, not when it is hidden.
        if (!hidden) {
            refreshView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshView();
    }

    @Override
    public boolean onUpAnim() {
        return false;
    }

    @Override
    public void changeNight() {
        // Night switching here only resets the scroll view's lines; row backgrounds keep the style
        // set in initView.
        scrollview.resetMyLines();
    }
    public void refreshCompanyView() {
        // Stores the company info from AppPrefs in cnbean.
        cnbean = AppPrefs.getCompanyInfo(getActivity());
    }

    public void refreshView() {
        refreshCompanyView();
        if(AppPrefs.isWifiDownload(getActivity())){
            wifiDownloadIv.setMaskedImageResource(R.drawable.ic_on, true);
        }else{
            wifiDownloadIv.setMaskedImageResource(R.drawable.ic_off, false);
        }
        if(AppPrefs.isDoubleClick(act)){
            doubleClickIv.setMaskedImageResource(R.drawable.ic_on, true);
        }else{
            doubleClickIv.setMaskedImageResource(R.drawable.ic_off, false);
        }
        // Each refresh restarts the cache measurement, cancelling any one still running.
        loadGetCacheSizeTask();
    }

    /**
     * Created with the no-argument constructor, it uses the looper of the thread that constructs
     * the fragment, and handleMessage updates views there after the cleanup worker posts.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            CommonUtils.showToastMessage(getActivity(), "清理完成");
            // Cancels a running measurement so its result cannot overwrite the "0.0K" set next.
            cancelGetCacheSizeTask();
            cacheSizeTv.setText("0.0K");
            cacheSizeTv.setVisibility(View.VISIBLE);
            loadPw.hideLoading();
        }

    };
}
