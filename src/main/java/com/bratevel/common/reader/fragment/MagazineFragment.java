/*
 * Shows the magazine home list with a banner header, filled from a CategoryBean that
 * DataRepository loads on a background AsyncTask. A load with isByLocal true runs first; when it
 * finishes it can start one pull-to-refresh, whose onRefresh runs the isByLocal false load. The
 * tag ids from fetchCategory(1) are kept in tagIds and handed to each load as a copy. The
 * isAutoFlush flag lets only one automatic refresh run per arming, and recordMap is passed to
 * every row view. Navigation clicks are forwarded to the host iset, cast to IMagzineFragment.
 */
package com.bratevel.common.reader.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevel.common.bean.CategoryBean;
import com.bratevel.common.bean.CategorySubBean;
import com.bratevel.common.bean.CityEntryBean;
import com.bratevel.common.bean.CompanyCardInfo;
import com.bratevel.common.bean.PageListBean;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.dialog.RecommendPopup;
import com.bratevel.common.dialog.SearchDialog;
import com.bratevel.common.dialog.TipDialog;
import com.bratevel.common.log.Logger;
import com.bratevel.common.reader.fragment.ifc.IMagzineFragment;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.util.LoadingDialog;
import com.bratevel.common.view.CategoryClickCallback;
import com.bratevel.common.view.ListfDetailMuluView;
import com.bratevel.common.view.MagazineDetailListener;
import com.bratevel.common.view.MyMagItemView;
import com.bratevel.common.view.XListViewAddBanner2;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.newcustom.view.MyMaskImageView;
import com.bratevel.xlistview.view.XListView;
import com.bratevel.xlistview.view.XListViewListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页---->杂志列表界面
 */
public class MagazineFragment extends BaseNewFragment implements View.OnClickListener,CategoryClickCallback ,XListViewListener{
	private TextView titleTv;
	private View rootView;
	ImageView gotoCompanyIv;
	private ImageView searchIv;
	private MyMaskImageView picSearchIcon;
	private RelativeLayout searchLayout;
	private ImageView categoryIv;
	LoadingDialog loadPw;
	private MyAdapter adapter;
	XListViewAddBanner2 listview;
	private AsyncTask loadCommonInfoTask;
	DataRepository lManager;
	Map recordMap;
	List tagIds = new ArrayList();
	private boolean isPause = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// lManager is set before onCreateView runs, because onCreateView reads it through
		// loadFavMagJson and isReadingRoomStale.
		lManager = DataRepository.getInstance(getActivity());
		super.onCreate(savedInstanceState);
		loadPw = new LoadingDialog(getActivity());
	}
	/**
	 * One-shot gate: autoFlush refreshes only while this is true and then clears it, so repeated
	 * calls start one refresh until something sets it again.
	 */
	boolean isAutoFlush = true;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Runs before initview so tagIds is already filled when initview's loadCommonInfo(true)
		// copies it.
		loadFavMagJson();
		rootView = inflater.inflate(R.layout.fragment_magazine, null);
		isAutoFlush = lManager.isReadingRoomStale();
		
		recordMap = lManager.loadFavInfo();
		initview(rootView);
		return rootView;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Returns early until lManager is set in onCreate, or while act is null.
		if(lManager==null||act==null)return;
		if(!hidden){
			if(listview!=null){
				listview.resumeBanner();
			}
			// When shown again, refresh if the repository reports stale data. Otherwise, if the
			// fav flag in AppPrefs is set, rebuild tagIds and force a refresh so the new tags are
			// sent; setData clears that flag after a non-null result.
			isAutoFlush = lManager.isReadingRoomStale();
			if(isAutoFlush){
				autoFlush();
			}else if(AppPrefs.isMagFav(act)){
				loadFavMagJson();
				isAutoFlush = true;
				autoFlush();
			}
		}else{
			if(listview!=null){
				listview.pauseBanner();
			}
		}
	}
	// 自动刷新
	final void autoFlush() {
		// Without a list nothing happens and the flag stays set, so a later call can still
		// refresh.
		if (listview != null) {
			if (isAutoFlush) {
				isAutoFlush = false;
				listview.autoRefresh();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// After cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so a late
		// result does not reach views of a destroyed fragment.
		cancelLoadCommonTask();
	}

	// 取消加载任务
	private void cancelLoadCommonTask() {
		if (loadCommonInfoTask != null) {
			loadCommonInfoTask.cancel(true);
		}
		loadCommonInfoTask = null;
	}

	private void changeTitle() {
		// The title shows the stored company short name whenever company info exists, else the
		// fixed magazine title.
		if (AppPrefs.getCompanyInfo(act)!=null) {
			titleTv.setText(AppPrefs.getCompanyShortName(act));
		} else {
			titleTv.setText("杂志");
		}
	}

	// 对控件初始化
	private void initview(View parent) {
		gotoCompanyIv = (ImageView) parent.findViewById(R.id.fg_magazine_to_company);
		gotoCompanyIv.setOnClickListener(this);
		categoryIv = (ImageView) parent.findViewById(R.id.fg_magazine_category);
		categoryIv.setOnClickListener(this);
		
		rootView.findViewById(R.id.topbar_bg).setBackgroundColor(CommonUtils.getThemeColor(getActivity()));
	
		searchLayout = (RelativeLayout) rootView.findViewById(R.id.fg_magazine_layout_search);
		searchLayout.setOnClickListener(this);
		searchIv = (ImageView) rootView.findViewById(R.id.fg_magazine_iv_search);
		picSearchIcon = (MyMaskImageView) rootView.findViewById(R.id.fg_magazine_pic_serch);
		picSearchIcon.setMaskedImageResource(R.drawable.ic_search_red, true);
		searchIv.setOnClickListener(this);
		// With a company id stored, the company and category buttons are hidden, the search bar
		// collapses and only the search icon shows. Without one, the full bar shows, tinted for
		// read mode, and the recommend popup may appear.
		if(AppPrefs.getCompanyId(act)!=null){
			gotoCompanyIv.setVisibility(View.INVISIBLE);
			categoryIv.setVisibility(View.INVISIBLE);
			searchLayout.setVisibility(View.GONE);
			searchIv.setVisibility(View.VISIBLE);
		}else{
			categoryIv.setVisibility(View.VISIBLE);
			gotoCompanyIv.setVisibility(View.VISIBLE);
			searchLayout.setVisibility(View.VISIBLE);
			if(AppPrefs.isReadModel(act)){
				searchLayout.setBackgroundColor(act.getResources().getColor(R.color.black));
			}else{
				searchLayout.setBackgroundColor(act.getResources().getColor(R.color.grey_bg_light_color));
			}
			searchIv.setVisibility(View.INVISIBLE);
			showCardMsg();
		}

		titleTv = (TextView) parent.findViewById(R.id.fg_magazine_title_tv);
		listview = (XListViewAddBanner2) parent.findViewById(R.id.fg_magazine_list_view2);
		listview.setXListViewListener(this);
		adapter = new MyAdapter();
		listview.setAdapter(adapter);
		listview.initList();
		// Company type 3 also hides the search icon, overriding the visibility set above.
		if (AppPrefs.getCompanyType(act)==3) {
			searchIv.setVisibility(View.INVISIBLE);
		}
		// The isByLocal load starts first; its onPostExecute calls autoFlush, which can chain into
		// the network refresh.
		loadCommonInfo(true);
		changeTitle();
	}

	// 显示推荐
	private void showCardMsg() {
		if (AppPrefs.isCardRecommend(act)) {
			final RecommendPopup popup = new RecommendPopup(act, true);
			// The flag is cleared before the popup shows, so one setting of the flag gives at most
			// one popup; the popup is posted 300 ms later on this thread's Handler.
			AppPrefs.setCardRecommend(act, false);

			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					popup.show(gotoCompanyIv,
							act.getResources().getString(R.string.tip_rq_recommend));
				}
			}, 300);
		}
	}

	// 搜索
	private void showSearchPw() {
		SearchDialog searchDialog = new SearchDialog(act) {
			@Override
			public void positiveDo(String searchTv) {
				searchGo(searchTv);
			}
		};
		searchDialog.showSearchPw();
	}
	// 进入搜索结果列表
	public void searchGo(String searchTv) {
		// Result list title is "搜索：" plus the query, the query goes as src, and tag id and tip are
		// null.
		gotoMagzineList("搜索：" + searchTv, searchTv, null, null);
	}

	@Override
	public void changeNight() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if(AppPrefs.isReadModel(act)){
			searchLayout.setBackgroundColor(act.getResources().getColor(R.color.black));
		}else{
			searchLayout.setBackgroundColor(act.getResources().getColor(R.color.grey_bg_light_color));
		}
	}

	@Override
	public void clickCategory() {
		// Each forwarder acts only when a host is set; without one, clicks are dropped and
		// isCurrFragment reports false.
		if (iset != null) {
			((IMagzineFragment) iset).clickCategory();
		}
	}

	public void clickCompany() {
		if (iset != null) {
			((IMagzineFragment) iset).clickCompany();
		}
	}

	public void clickMagazineDetail(String mid, boolean isStroke) {
		if (iset != null) {
			((IMagzineFragment) iset).clickMagazineDetail(mid, isStroke);
		}
	}

	public void gotoCompanyCardOpen(CompanyCardInfo cinfo) {
		if (iset != null) {
			((IMagzineFragment) iset).gotoCompanyCardOpen(cinfo);
		}
	}

	public void gotoMagzineList(String listTag, String src, String tagId, String tip) {
		if (iset != null) {
			((IMagzineFragment) iset).gotoMagzineList(listTag, src, tagId, tip);
		}
	}

	public boolean isCurrFragment() {
		if (iset != null) {
			return ((IMagzineFragment) iset).isCurrFragment();
		}
		return false;
	}

	// 初始化数据
	public void loadCommonInfo(final boolean isByLocal) {
		// Cancelling the previous task lets only the newest load deliver. The background thread
		// gets a copy of tagIds, so loadFavMagJson clearing the list does not change it mid-load.
		cancelLoadCommonTask();
		final List ids = new ArrayList(tagIds);

		loadCommonInfoTask = new AsyncTask<Void, Void, CategoryBean>() {
			@Override
			protected CategoryBean doInBackground(Void... args0) {
				return lManager.loadReadingRoom(isByLocal, ids);
			}
			@Override
			protected void onPostExecute(CategoryBean result) {
				super.onPostExecute(result);
				// Hidden on every completion, although only local loads show it.
				loadPw.hideLoading();
				if (!isCancelled()) {
					// For a network load, stop the pull-to-refresh header and warn when there is
					// no network.
					if (!isByLocal) {
						listview.stopRefresh();
						if (!CommonUtils.isNetworkAvailable(act)) {
							CommonUtils.showToastResource(act, R.string.tip_no_net);
						}

					}
					Logger.error("msg","onPostExecute..."+isByLocal);
					setData(result, isByLocal);
					// A null network result makes the repository clear its reading-room data.
					if (result == null) {
						if (!isByLocal) {
							lManager.clearReadingRoom();
						}
					}
					// A local load can chain into a network refresh. Example: no cached data gives
					// null, so isAutoFlush becomes true and autoFlush starts a refresh. With
					// cached data, the refresh runs only if the stale check left the flag true.
					if (isByLocal) {
						if (result == null) {
							isAutoFlush = true;
						}
						autoFlush();
					}
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Banner scrolling is paused for the duration of every load.
				listview.pauseBanner();
				if (isByLocal) {
					loadPw.showLoading();
				}
			}
		};
		loadCommonInfoTask.execute(new Void[0]);
	}
	
	public void loadFavMagJson(){
		// Cleared first so repeated calls do not pile up duplicate ids; the items are cast to
		// CategorySubBean without a check.
		tagIds.clear();
		PageListBean pageList = lManager.fetchCategory(1);
		if(pageList!=null&&pageList.items!=null){
			for(CategorySubBean cbean: (List<CategorySubBean>)pageList.items){
				tagIds.add(cbean.id);
			}
		}
	}
	// 设置数据
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected void setData(CategoryBean result, boolean isByLocal) {
		if (result != null) {
			// An id of 0 means name holds a message, which is shown as a toast while the list and
			// banner stay unchanged. TipDialog.showTip returning true also stops the update.
			if(result.id==0){
				CommonUtils.showToast(result.name, act);
				return;
			}
			TipDialog tipDialog = new TipDialog(act);
			boolean isClose = tipDialog.showTip(result.name, result.id);
			if(isClose){
				return;
			}
			List childs = result.children;
			listview.setBannerListener(this);
			// The banner shows only when children is non-null; bannerMode is passed either way.
			if (childs != null) {
				listview.setBannerState(true, result.bannerMode);
				listview.setBannerData(childs);
			} else {
				listview.setBannerState(false, result.bannerMode);
			}
			// Checked before adapter.setData, so the "empty" toast appears only when the list was
			// already empty and the new result has no items.
			if (adapter.getCount() == 0 && (result.items==null||result.items.size() == 0)) {
				CommonUtils.showToastMessage(act, "数据为空");
			}
			adapter.setData(result);
			AppPrefs.setMagFav(act, false);			
		} else {
			// A null local result is silent; a null network result warns only when the list is
			// empty, so a list already on screen stays without a message.
			if (!isByLocal) {
				if (adapter.getCount() == 0) {
					if (!CommonUtils.isNetworkAvailable(act)) {
						CommonUtils.showToastMessage(act, "当前无可用网络");
					} else {
						CommonUtils.showToastMessage(act, "服务器连接失败");
					}
				}
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		isPause = true;
		if(listview!=null){
			listview.pauseBanner();
		}
		Logger.error("any", "lll onPause...");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The banner resumes only if this fragment is the current one and onPause ran before.
		if(isCurrFragment()){
			if(isPause){
				if(listview!=null){
					listview.resumeBanner();
				}
			}
			isPause = false;
		}
		Logger.error("any", "lll onResume..."+isVisible()+"==>"+isHidden()+"==>"+isResumed());
	}
	
	/**
	 * Routes row-view clicks to clickMagazineDetail and on to the host.
	 */
	MagazineDetailListener imymag = new MagazineDetailListener() {
		@Override
		public void clickViewMagazineDetail(String mid, boolean isStroke) {
			clickMagazineDetail(mid, isStroke);
		}
	};

	/**
	 * getCount returns 0 until setData supplies a non-null items list; getItemId is always 0.
	 */
	class MyAdapter extends BaseAdapter{
		public List itembeans;
		public CategoryBean result;

		@Override
		public int getCount() {
			return itembeans==null? 0: itembeans.size();
		}

		public CategoryBean getData() {
			return result;
		}
		@Override
		public CityEntryBean getItem(int position) {			
			return (CityEntryBean) itembeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewMoreHolder holder;
			// Views are reused through the holder in the tag, so findViewById runs only when a row
			// is first inflated.
			if (convertView == null) {
				convertView = act.getLayoutInflater().inflate(R.layout.list_fragment_magzine_item, null);
				holder = new ViewMoreHolder();
				holder.magitemView = (MyMagItemView) convertView.findViewById(R.id.list_frist_root_linearlayout);
				convertView.setTag(holder);
			} else {
				holder = (ViewMoreHolder) convertView.getTag();
			}
			CityEntryBean entryBean = getItem(position);
			// recordMap goes to every row, so rows redraw from the latest favourite map after a
			// reload.
			holder.magitemView.setData(entryBean, recordMap, position,imymag);
			return convertView;
		}
		@SuppressWarnings("rawtypes")
		public void setData(CategoryBean result) {
			this.result = result;
			// The adapter keeps result.items itself; a null list makes getCount return 0.
			itembeans = result.items;
			notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fg_magazine_category:
			clickCategory();
			break;
		case R.id.fg_magazine_to_company:
			clickCompany();
			break;
		// Search bar and search icon open the same dialog; company mode decides which is visible.
		case R.id.fg_magazine_layout_search:
		case R.id.fg_magazine_iv_search:
			showSearchPw();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh(XListView listView) {
		loadCommonInfo(false);
	}

	@Override
	public void onLoadMore(XListView listView) {
	}

	static class ViewMoreHolder {
		public MyMagItemView magitemView;
	}
	
	static class ViewMuluHolder {
		public ListfDetailMuluView munuV;
	}
	/**
	 * Updates the title and favourite map and redraws rows without fetching the list again.
	 */
	public void refreshActivityResultView() {
		changeTitle();		
		recordMap = lManager.loadFavInfo();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.error("msg", "onActivityResult  magz.....");
		// A result without an Intent and with resultCode 1 reloads everything: tags are rebuilt
		// and the flag is set, so the local load chains into a network refresh. A result with an
		// Intent and any request code other than 84 only reloads the favourite map.
		if(data==null){
			if(resultCode == 1){
				loadFavMagJson();
				isAutoFlush = true;
				loadCommonInfo(true);
				changeTitle();
			}
		}else{
			if(requestCode != 84){
				recordMap = lManager.loadFavInfo();
				adapter.notifyDataSetChanged();
				Logger.error("any", "magMap...."+recordMap);
			}
		}
	}
}
