/*
 * Shows a paged list of interaction entries loaded from DataRepository on a background AsyncTask
 * and shown through HudongNewListAdapter. onCreateView starts the first-page load. Each result's
 * groupName is kept in nextUrl as the address of the next page, which onLoadMore fetches and
 * appends. Only one load runs at a time, because every start cancels the previous task. onDetach
 * cancels it and clears the list view, adapter and repository references.
 */
package com.bratevel.common.company;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratevel.common.bean.CityGroupBean;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.log.Logger;
import com.bratevel.common.reader.fragment.BaseNewFragment;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.view.XListViewAddBanner;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.xlistview.view.XListView;
import com.bratevel.xlistview.view.XListViewListener;

@SuppressLint("ValidFragment")
public class CultureHudongMyNewFragment extends BaseNewFragment implements XListViewListener {
	XListViewAddBanner xlistview;
	DataRepository lManager;
	HudongNewListAdapter adapter;
	private View rootView;
	/**
	 * Set in onCreate from whether the repository reports stale announcements for this company. It
	 * only matters for loads with isByLocal true, and it is cleared after it triggers one
	 * auto-refresh.
	 */
	boolean isAutoFlush=true;
	private AsyncTask loadTask;
	private String cId;
	/**
	 * Next-page address taken from the last result's groupName; when it is empty or null,
	 * onLoadMore stops without starting a task.
	 */
	String nextUrl;
	private int normalColor=0;
	private int recordColor=0;
	private int lineColor=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cId=AppPrefs.getCompanyId(act);
		lManager = DataRepository.getInstance(act);
		isAutoFlush = lManager.isAnnouncementsStale(cId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.culture_fragment_act, null);
		xlistview= (XListViewAddBanner) rootView.findViewById(R.id.fg_xlistview);
		adapter = new HudongNewListAdapter(CultureHudongMyNewFragment.this,act);
		xlistview.setAdapter(adapter);
		xlistview.setXListViewListener(this);
		xlistview.setBannerEnabled(false);
		xlistview.autoRefresh();
		setTopbarTitle("动态",rootView);
		// Runs with isByLocal false, so onPostExecute stops the refresh indicator that autoRefresh
		// started above.
		loadTask(LOAD_INIT, false, null);
		return rootView;
	}
	
	
	/**
	 * Cancels the current load, interrupting its thread, and forgets it; loadTask calls this
	 * first, so at most one load is in flight.
	 */
	private void cancelTask() {
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		loadTask = null;
	}

	private void initColor(Context context) {
		if (AppPrefs.isReadModel(context)) {
			lineColor = context.getResources().getColor(R.color.read_nigh_line);
			normalColor = context.getResources().getColor(R.color.read_night);
			recordColor = context.getResources().getColor(R.color.grey_light_color);
		} else {
			lineColor = context.getResources().getColor(R.color.read_day_line);
			normalColor = context.getResources().getColor(R.color.grey_dark_color);
			recordColor = context.getResources().getColor(R.color.grey_light_color);
		}
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.error("mg","onDestroyView");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		cancelTask();
		xlistview =null;adapter =null;lManager =null;
		Logger.error("mg","onDetach");
	}
	
	final int LOAD_INIT=0;
	final int LOAD_MORE=1;
	/**
	 * flag picks LOAD_INIT, which fetches the first page and replaces the adapter data, or
	 * LOAD_MORE, which fetches url and appends.
	 */
	private void loadTask(final int flag,final boolean isByLocal,
			final String url) {
		cancelTask();
		loadTask = new AsyncTask<Void, Void, CityGroupBean>() {

			@Override
			protected CityGroupBean doInBackground(Void... params) {
				if (flag == LOAD_INIT) {
					return lManager.loadInteractNew(null);
				} else {
					return lManager.loadInteractNew(url);
				}
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
				if (xlistview != null) {
					xlistview.stopRefresh();
				}
			}

			@Override
			protected void onPostExecute(CityGroupBean b) {
				super.onPostExecute(b);
				if (isCancelled()) {
					xlistview.stopRefresh();
					boolean hasMore=true;
					if(b != null){
						hasMore=TextUtils.isEmpty(b.groupName);
					}
					xlistview.stopLoadMore(hasMore);
					return;
				}
				switch (flag) {
				case LOAD_INIT:
					// A null result leaves nextUrl and the adapter's rows as they were, and more
					// loading stays allowed (hasMore true).
					if (b != null) {
						nextUrl = b.groupName;
					}
					setData(b);
					if(!isByLocal){
						xlistview.stopRefresh();
					}
					boolean hasMore=true;
					if(b != null){
						hasMore=TextUtils.isEmpty(nextUrl);
					}
					xlistview.stopLoadMore(hasMore);
					if(isByLocal && isAutoFlush){
						xlistview.autoRefresh();
						isAutoFlush=false;
					}
					break;

				case LOAD_MORE:
					// Appends only when the page has a row list; otherwise nextUrl is unchanged.
					if (b != null && b.cities != null) {
						nextUrl = b.groupName;
						adapter.addData(b);
						boolean hasMore2=true;
						if(b != null){
							hasMore2=TextUtils.isEmpty(b.groupName);
						}
						xlistview.stopLoadMore(hasMore2);
					} else {
						xlistview.stopLoadMore(true);
					}
					break;
				default:
					break;
				}
			}
		};
		loadTask.execute(new Void[0]);
	}

	
	/**
	 * Redraws the visible rows from the adapter's current data after any activity result.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Pull-to-refresh starts no load here; rows come only from the first load and from onLoadMore.
	 */
	@Override
	public void onRefresh(XListView v) {
	}

	@Override
	public void onLoadMore(XListView v) {
		// Example: if the first page returned an empty groupName, nextUrl is empty and no task
		// starts.
		if (TextUtils.isEmpty(nextUrl)) {
			xlistview.stopLoadMore(true);
			return;
		}
		loadTask(LOAD_MORE, false, nextUrl);
	}

	public void setData(CityGroupBean b){
		if(b!=null){
			adapter.setData(b);
			xlistview.setBannerEnabled(false);
		}
	}

	@Override
	public void changeNight() {
		// Uses the night background when AppPrefs reports read mode and white otherwise; does
		// nothing if the layout has no content_layout.
		View child = rootView.findViewById(R.id.content_layout);
		if (child != null) {
			if (AppPrefs.isReadModel(getActivity())) {
				child.setBackgroundColor(getResources().getColor(R.color.read_night_bg_black));
			} else {
				child.setBackgroundColor(getResources().getColor(R.color.white));
			}
		}
	}
}
