/*
 * Shows a pull-to-refresh list of articles for one category, or for the local-news column when the
 * category id is empty. onCreate reads the arguments and the repository, and onCreateView builds
 * the list, decides whether an automatic refresh is due and starts a first load from the local
 * cache, sometimes after a mobile-data tip. Refresh, load-more and visibility changes all go
 * through loadTask, which cancels any running task before starting a new AsyncTask and hands the
 * result to setData. setData then updates the banner and the adapter. The parent fragment drives
 * the visibility callbacks, which decide when to auto refresh, preload or cancel.
 */
package com.bratevel.common.reader.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratevel.common.adapter.InfoListAdapter3;
import com.bratevel.common.bean.CategorySubBean;
import com.bratevel.common.bean.ArticleInfoBean;
import com.bratevel.common.bean.ShareBean;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.data.LocationHelper;
import com.bratevel.common.dialog.BaseDialog;
import com.bratevel.common.dialog.TipDialog;
import com.bratevel.common.log.Logger;
import com.bratevel.common.push.PushRegistrar;
import com.bratevel.common.reader.main.fragment.InformationMainFragment;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.AppState;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.util.DeviceInfo;
import com.bratevel.common.view.XListViewAddBanner;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.xlistview.view.XListView;
import com.bratevel.xlistview.view.XListViewListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class InformationFragment extends Fragment implements XListViewListener {

	/**
	 * Argument key for either the category id string (when "skey1" is true) or a CategorySubBean
	 * parcelable.
	 */
	static public final String KEY = "skey";
	/**新闻列表**/
	XListViewAddBanner xlistview;
	/**后台加载任务**/
	private AsyncTask loadTask;
	/**栏目信息**/
	private CategorySubBean csbean;
	/**适配器**/
	private InfoListAdapter3 adapter;
	/**已读记录**/
	private Map recordMap;
	/**新闻列表信息**/
	ArticleInfoBean itembean;
	/**栏目id**/
	String categoryId;
	/**是否自动刷新**/
	boolean isAutoFlush = false;
	/**
	 * Nulled in onDetach, and a background load then returns null instead of querying.
	 */
	DataRepository lManager;
	/**关联布局**/
	InformationMainFragment mainFragment;
	/**是否是可显示状态**/
	boolean isVisibleToUser = false;
	/**是否是专题**/
	boolean isSpecial = false;
	/**是否更换地址**/
	boolean ischange = false;
	
	Activity act;
	

	/**
	 * Clearing the field matters to onCancelled, which forwards to onPostExecute only when
	 * loadTask is null.
	 */
	private void cancelTask() {
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		loadTask = null;
	}

	/**
	 * True only for the local column, and only when a detected location exists and a saved
	 * location exists whose city differs from it.
	 */
	private boolean isCheckFlush() {
		ShareBean preLocation = AppPrefs.getLocation(act);
		if (TextUtils.isEmpty(categoryId) && LocationHelper.lastLocation != null) {
			if (preLocation != null && !LocationHelper.lastLocation.city.equals(preLocation.city)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * flag 0 is a first load or refresh and flag 1 appends the next page; the tag list is copied
	 * so later changes by the caller cannot reach the background thread.
	 */
	final void loadTask(final int flag, final boolean isByLocal, final String url, final String categoryId, final List tagIds) {
		cancelTask();
		final List ids = tagIds == null ? null : new ArrayList(tagIds);
		loadTask = new AsyncTask<Void, Void, ArticleInfoBean>() {
			@Override
			protected ArticleInfoBean doInBackground(Void... params) {
				if (lManager == null) {
					return null;
				}
				// Source order: a page URL with flag 1 is filtered, an empty category means local
				// news, a topic id loads the topic, and anything else loads the category.
				if (flag != 0 && !TextUtils.isEmpty(url)) {
					return lManager.loadNewsFilter(url, categoryId, ids);
				} else if (TextUtils.isEmpty(categoryId)) {
					return lManager.loadLocalNews(isByLocal, ids);
				} else {
					if (isSpecial) {
						return lManager.loadNewsTopic(categoryId);
					} else {
						return lManager.loadSpecial(isByLocal, categoryId);
					}
				}
			}

			@Override
			protected void onPostExecute(ArticleInfoBean result) {
				super.onPostExecute(result);
				boolean isMore = true;
				// Reached through onCancelled: this only stops the refresh header and sets the
				// end-of-list state, leaving the data untouched.
				if (isCancelled()) {
					if(result != null){
						// An empty nextUrl means there is no further page, so "no more data" is
						// set.
						isMore = TextUtils.isEmpty(result.nextUrl);
					}else{
						isMore = true;
					}
					if (xlistview != null) {
						xlistview.stopRefresh();
						xlistview.setNoMoreData(isMore);
					}
				} else if (xlistview != null) {
					switch (flag) {
					case 0:
						setData(result, 0, isByLocal);
						// When the data came from the local cache, the refresh header is left
						// running.
						if (!isByLocal) {
							xlistview.stopRefresh();
						}
						if(result == null){
							isMore = true;
						}else{
							isMore = TextUtils.isEmpty(result.nextUrl);
						}
						xlistview.setNoMoreData(isMore);
						// Only a visible page consumes the pending auto refresh right after its
						// first load.
						if (isVisibleToUser) {
							Logger.error("any","autoFlush ..."+xlistview+"==>"+isAutoFlush+categoryId);
							autoFlush();
						}
						Logger.error("any","autoFlush ....isVisibleToUser..." + isVisibleToUser+categoryId);
						
						if(result != null && mainFragment != null){
							// When a tip is shown, handling ends here, which skips the cache clear
							// and the device-id dialog.
							if((new TipDialog(act).showTip(result.error,result.status))){
								return;
							}
						}
						
						if(result == null  && !isByLocal){
							//数据加载失败时清除本地缓存
							lManager.clearLocalNews();
						}
						if(result == null && DeviceInfo.getDeviceId(act) == null){
							new BaseDialog(act) {
								public void positiveDo(Dialog dialog) {
									dialog.cancel();
								}
							}.showTip("提示", "加载失败，无法获取到手机机器码",
									"确定", true);
						}
						break;
					case 1:
						// Appending needs itembean from an earlier load, because the new page is
						// merged into it and the whole bean is passed to the adapter again.
						if (result == null || result.items == null) {
							xlistview.setNoMoreData(true);
						} else {
							itembean.nextUrl = result.nextUrl;
							itembean.items.addAll(result.items);
							itembean.typeOneItems.addAll(result.typeOneItems);
							setData(itembean, 1, false);
							if (result == null) {
								isMore = true;
							} else {
								isMore = TextUtils.isEmpty(result.nextUrl);
							}
							xlistview.setNoMoreData(isMore);
							Logger.error("mg", "nexturl ...." + isMore);
						}
						break;
					default:
						break;
					}
				}
			}

			@Override
			protected void onCancelled(ArticleInfoBean result) {
				super.onCancelled(result);
				// If a newer task has already been assigned, the cancelled task does not touch the
				// list.
				if (loadTask == null) {
					onPostExecute(result);
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
		};
		loadTask.execute(new Void[0]);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act = getActivity();
		// A CategorySubBean with an empty id marks the local-news column.
		isSpecial = getArguments().getBoolean("skey1");
		if (isSpecial) {
			categoryId = getArguments().getString(KEY);
		} else {
			csbean = getArguments().getParcelable(KEY);
			categoryId = csbean.id;
		}
		lManager = DataRepository.getInstance(act);
		// Read records for this category, handed to the adapter so read items can be marked.
		recordMap = lManager.loadFavFor(categoryId);
	}

	/**
	 * Runs on refresh of the local column. If the detected city differs from the saved one, the
	 * user is asked: confirming saves it, sets ischange and re-registers push, while cancelling
	 * discards it. Either path clears the detected location and reloads from the network.
	 */
	private void showLoaclDialog() {
		ShareBean preLocation = AppPrefs.getLocation(act);
		if (LocationHelper.lastLocation != null) {
			if (preLocation != null && !LocationHelper.lastLocation.city.equals(preLocation.city)) {
				new BaseDialog(act) {
					@Override
					public void cancel() {
						super.cancel();
						LocationHelper.lastLocation = null;
						loadTask(0, false, null, categoryId, getTagIds());
					}

					@Override
					public void positiveDo(Dialog dialog) {
						dialog.cancel();
						AppPrefs.saveLocation(act, LocationHelper.lastLocation);
						LocationHelper.lastLocation = null;
						ischange = true;
						loadTask(0, false, null, categoryId, getTagIds());
						new PushRegistrar(act).registerPush();
					}
				}.showCancel("提示", "你的位置已更新到"+LocationHelper.lastLocation.city+"，是否更新当地新闻？", "更新", "取消", false, false);
			} else {
				loadTask(0, false, null, categoryId, getTagIds());
			}
		} else {
			loadTask(0, false, null, categoryId, getTagIds());
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The stored "location changed" flag is consumed once, so the forced refresh happens for a
		// single view creation.
		if(TextUtils.isEmpty(categoryId)){
			//本地新闻栏目，切换城市需要强制刷新
			ischange = AppPrefs.isLocationChanged(act);
			if(ischange){
				AppPrefs.setLocationChanged(act, false);
			}
		}
		// An auto refresh is queued if the location changed, if isNewsStale returns true, or if
		// the detected location differs from the saved one.
		isAutoFlush = ischange?true:lManager.isNewsStale(categoryId);
		isAutoFlush = isAutoFlush?true:isCheckFlush();
		Logger.error("any", "xxxx..."+isAutoFlush+"===>"+this+"===>"+ischange);
		
		View x = inflater.inflate(R.layout.fragment_information, null);
		xlistview = (XListViewAddBanner) x.findViewById(R.id.fg_xlistview);
		adapter = new InfoListAdapter3(act, 0);
		xlistview.setAdapter(adapter);
		xlistview.setXListViewListener(this);
		xlistview.setBannerEnabled(false);// 默认关闭banner
		xlistview.setOnScrollListener(ImageHelper.buildDisplayOptions(xlistview));
		// itembean outlives the view, so a recreated view reuses the data without reloading.
		if (itembean != null) {
			setData(itembean, 0, false);
		} else {
			// The tip is shown once, and only on a mobile connection. Both dialog buttons still
			// start a local load, and cancelling also stores the Wi-Fi download setting as true
			// and refreshes the image load policy.
			if (AppPrefs.shouldShowWifiDownloadTip(act)) {
				if (CommonUtils.isNetworkAvailable(act) && !CommonUtils.isWifiConnected(act)) {
					new BaseDialog(act) {
						@Override
						public void cancel() {
							super.cancel();
							AppPrefs.setWifiDownload(act, true);
							ImageHelper.refreshLoadPolicy(act);
							loadTask(0, true, null, categoryId, getTagIds());
						}

						@Override
						public void positiveDo(Dialog dialog) {
							dialog.cancel();
							loadTask(0, true, null, categoryId, getTagIds());
						}
					}.show("提示", act.getResources().getString(R.string.wifi_download_tip), "确定", "取消", false);
					AppPrefs.hideWifiDownloadTip(act);
				} else {
					loadTask(0, true, null, categoryId, getTagIds());
				}
			} else {
				loadTask(0, true, null, categoryId, getTagIds());
			}
		}
		return x;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.error("any", "...OnActivityResult...");
		// Read ids gathered while the article screen was open are merged into recordMap, the
		// shared state is cleared, and an "index" extra scrolls the list back to that position.
		if (AppState.cachedParams != null && !AppState.cachedParams.isEmpty()) {
			recordMap.putAll(AppState.cachedParams);
		}
		AppState.currentTag = null;
		AppState.cachedParams = null;
		final int index = data != null ? data.getIntExtra("index", -1) : -1;
		adapter.setReadIds(recordMap);
		adapter.notifyDataSetChanged();
		if (index != -1) {
			xlistview.smoothScrollToPositionFromTop(index, 0);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		cancelTask();
		// Pending callbacks check for these nulls, so a late result is dropped instead of touching
		// a dead view.
		xlistview = null;
		adapter = null;
		csbean = null;
		lManager = null;
		itembean = null;
		categoryId = null;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelTask();
	}

	@Override
	public void onRefresh(XListView arg0) {
		if (TextUtils.isEmpty(categoryId)) {
			showLoaclDialog();
		} else {
			loadTask(0, false, null, categoryId, getTagIds());
		}
	}

	@Override
	public void onLoadMore(XListView arg0) {
		// Relies on itembean being set by an earlier successful load.
		loadTask(1, false, itembean.nextUrl, categoryId, getTagIds());
	}

	/**
	 * One-shot: the flag is cleared once a refresh starts, so repeated visibility does not reload
	 * again.
	 */
	public void autoFlush() {
		Logger.error("any","atu....."+xlistview+"=>"+categoryId);
		if (xlistview != null && isAutoFlush) {
			xlistview.autoRefresh();
			isAutoFlush = false;
		}
	}

	/**
	 * Without a view, the flag stays set and a later autoFlush carries out the refresh.
	 */
	public void forceFlush() {
		isAutoFlush = true;
		autoFlush();
	}

	/**
	 * 
	 * @param bean
	 *            新闻列表信息
	 * @param flag
	 *            0下拉刷新 1上拉加载更多
	 */
	public void setData(ArticleInfoBean bean, int flag, boolean isByLocal) {
		Logger.error("msg", "cate :" + categoryId + "   " + bean);
		// Only status 1 replaces the current data; any other result keeps what is shown.
		if (bean != null && bean.status == 1) {
			this.itembean = bean;
			itembean.categoryId = categoryId;
			if (flag == 0) {
				
				// Company info is saved only for the local column while the stored location is
				// incomplete, then push registration is sent again.
				if (TextUtils.isEmpty(categoryId) && AppPrefs.isLocationIncomplete(act) && bean.companyInfo != null) {
					AppPrefs.saveCompanyInfo(act, bean.companyInfo);
					// 保存后提交一次推送绑定信息
					new PushRegistrar(act).registerPush();
				}

				// The banner is only changed on refresh, and is enabled only when top has at least
				// one item.
				if (itembean.top != null && itembean.top.size() > 0) {
					xlistview.setBannerEnabled(true);
					xlistview.setBannerData(itembean.top);
				} else {
					xlistview.setBannerEnabled(false);
				}
			}

			adapter.setData(bean, recordMap, categoryId);
		} else {
			// For example, if a local refresh after a city change fails, the list is cleared and
			// the changed flag is stored again, so the next onCreateView forces a refresh.
			if (flag == 0
					&& TextUtils.isEmpty(categoryId)
					&& ischange) {
				itembean = bean;
				ischange = false;
				adapter.setData(null, recordMap, null);
				AppPrefs.setLocationChanged(act,true);
			} else {
				if(flag == 0 && !CommonUtils.isNetworkAvailable(act) && !isByLocal){
					CommonUtils.showToastMessage(act,
							"当前无可用网络");
				}
			}
		}
	}

	/**
	 * Redraws the adapter, for instance after a theme change.
	 */
	public void changeNight() {
		if (adapter != null && act != null) {
			adapter.refresh();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// When visible, a page without data marks itself for refresh. When hidden, a page with a
		// view but no data preloads from cache; otherwise any running load is cancelled.
		// Exceptions are printed and swallowed.
		try {
			super.setUserVisibleHint(isVisibleToUser);
			this.isVisibleToUser = isVisibleToUser;
			if (isVisibleToUser) {
				if (itembean == null) {
					isAutoFlush = true;
				}
				autoFlush();
			} else {
				if (xlistview != null && itembean == null) {
					loadTask(0, true, null, categoryId, getTagIds());
				} else {
					cancelTask();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setIsVisibleToUser(boolean isVisibleToUser){
		this.isVisibleToUser = isVisibleToUser;
	}
	
	/**
	 * Same effect as becoming visible: it refreshes only if data is missing or a refresh is
	 * already pending.
	 */
	public void showFragment(){
		try {
			if (itembean == null) {
				isAutoFlush = true;
			}
			autoFlush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void slidingTop(){
		// Needs the view to exist, because xlistview is null before onCreateView and after
		// onDetach.
		xlistview.smoothScrollToPositionFromTop(0, 0);
	}
	
	/**
	 * Tag ids apply only to the local column and come from the parent fragment, if one is set.
	 */
	public List getTagIds() {
		if (!TextUtils.isEmpty(categoryId)) {
			return null;
		}
		return mainFragment == null ? null : mainFragment.getTagIds();
	}

	/**
	 * With itembean cleared, the next visibility or showFragment call triggers a refresh.
	 */
	public void clearData() {
		itembean = null;
	}

	public void setInformationMianFragment(InformationMainFragment imf){
		mainFragment = imf;
	}
}
