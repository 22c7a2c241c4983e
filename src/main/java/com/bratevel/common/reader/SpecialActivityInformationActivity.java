/*
 * Shows the article list for one category, taken from the intent extras "id" and "title", in a
 * swipe-back screen. onCreate waits 300 ms and then loads the first page from local storage. When
 * that local load finishes, autoFlush asks the list to auto-refresh once, and scrolling to the end
 * requests the next page through the stored bean's nextUrl. Every load goes through loadTask,
 * which first cancels any task still tracked, and results are kept in itembean and passed to the
 * adapter together with the read-record map. Returning from a child screen merges read ids cached
 * in AppState into that map and scrolls back to the returned index.
 */
package com.bratevel.common.reader;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.common.adapter.InfoListAdapter3;
import com.bratevel.common.bean.ArticleInfoBean;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.common.log.Logger;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.AppState;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.view.XListViewAddBanner;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.xlistview.view.XListView;
import com.bratevel.xlistview.view.XListViewListener;

import java.util.List;
import java.util.Map;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * 列表页
 *
 */
public class SpecialActivityInformationActivity extends SwipeBackActivity implements XListViewListener {

	public static final String KEY = "skey";

	private Activity act;

	private InfoListAdapter3 adapter;

	private AsyncTask loadTask;

	String categoryId;

	DataRepository lManager;

	XListViewAddBanner xlistview;

	ArticleInfoBean itembean;

	/**
	 * Read records for this category, loaded in onCreate, extended in onActivityResult and handed
	 * to the adapter on every setData.
	 */
	private Map recordMap;

	/**
	 * Set true in onCreate and cleared by the first autoFlush, so the automatic network refresh
	 * runs at most once per activity instance.
	 */
	private boolean isAutoFlush = false;

	private void cancelTask() {
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		loadTask = null;
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.fade_no, R.anim.bottom_out_anim);
	}
	
	/**
	 * 加载或刷新
	 * @param flag 0为刷新，1为加载更多
	 * @param isByLocal 是否本地加载
	 * @param url 下一页地址
	 * @param categoryId 分类id
	 * @param tagIds 标签id
	 */
	final void loadTask(final int flag, final boolean isByLocal, final String url, final String categoryId, final List tagIds) {
		// Only one load is tracked at a time; a new refresh or load-more replaces whatever request
		// was running.
		cancelTask();
		loadTask = new AsyncTask<Void, Void, ArticleInfoBean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected ArticleInfoBean doInBackground(Void... params) {
				// Only a load-more with a non-empty url fetches a following page; anything else
				// reloads the first page, so flag 1 with url "" calls loadSpecial(false,
				// categoryId).
				if( flag != 0 && !TextUtils.isEmpty(url)){
					return lManager.loadNewsFilter(url, categoryId, tagIds);
				}else{
					return lManager.loadSpecial(isByLocal,categoryId);
				}
			}
			@Override
			protected void onPostExecute(ArticleInfoBean result) {
				super.onPostExecute(result);

				if(isCancelled()){
					// There is no more data when the result is null or its nextUrl is empty.
					boolean noMore =  result!=null? TextUtils.isEmpty(result.nextUrl) :true;
					if(xlistview!=null){
						xlistview.stopRefresh();	
						xlistview.setNoMoreData(noMore);
					}
					
					return ;
				}
				switch (flag) {
				case 0:
					xlistview.stopRefresh();
					setData(result,0, isByLocal);
					boolean noMore =  result!=null? TextUtils.isEmpty(result.nextUrl) :true;
					xlistview.setNoMoreData(noMore);
					Logger.error("any", "isByLocal..." +isByLocal);
					// The first local load is followed by a single network refresh through
					// autoFlush.
					if(isByLocal){
						autoFlush();
					}
					// A failed network refresh also clears the locally stored news.
					if(result ==null && !isByLocal){
						lManager.clearLocalNews();
					}
					
					break;
				case 1:
					// Appends the new page to the accumulated bean rather than replacing it, so
					// itembean must already hold a successful first page.
					if(result!=null && result.items!=null){
						itembean.nextUrl = result.nextUrl;
						itembean.items.addAll(result.items);
						itembean.typeOneItems.addAll(result.typeOneItems);
						// Load type 1 makes setData skip the banner, which only belongs to the
						// first page.
						setData(itembean,1, false);					
						boolean noMore1 =  result!=null? TextUtils.isEmpty(result.nextUrl) :true;
						xlistview.setNoMoreData(noMore1);
					}else{
						xlistview.setNoMoreData(true);
					}
					break;
				default:
					break;
				}
			}
		};
		loadTask.execute(new Void[0]);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act = this;
		categoryId = getIntent().getStringExtra("id");
		String title = getIntent().getStringExtra("title");
		setContentView(R.layout.activity_spce);
		setTopbarTitle(title);
		xlistview = (XListViewAddBanner) findViewById(R.id.act_xlistview);
		lManager = DataRepository.getInstance(act);
		// 读取历史记录
		recordMap = lManager.loadFavFor(categoryId);
		isAutoFlush = true;
		adapter = new InfoListAdapter3(act,0);
		xlistview.setAdapter(adapter);
		xlistview.setXListViewListener(this);
		xlistview.setBannerEnabled(false);


		xlistview.setOnScrollListener(ImageHelper.buildDisplayOptions(xlistview));
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// onDestroy nulls lManager, so a delayed start that fires after the screen is gone
				// does nothing.
				if (lManager == null) {
					return;
				}
				loadTask(0,true,null,categoryId,null);
			}
		}, 300);
	}


	@Override
	public void onRefresh(XListView xlistView) {

		loadTask(0, false,null,categoryId,null);
	}



	@Override
	public void onLoadMore(XListView xlistView) {

		loadTask(1, false,itembean.nextUrl,categoryId,null);
	}



	@Override
	public void onResume() {
		super.onResume();


	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelTask();
		xlistview = null;
		adapter = null;
		lManager = null;
		itembean = null;
		categoryId = null;
	}


	/**
	 * 设置数据
	 * 
	 * @param bean
	 *            数据bean
	 * @param load_type
	 *            即将要做的操作，0为刷新，1为加载更多
	 * @param isLocal
	 *            是否本地加载
	 */
	public void setData(ArticleInfoBean bean, int load_type, boolean isLocal) {
		// 判断是否为空
		if (bean != null && bean.status == 1) {
			// Only a bean with status 1 is shown. For load-more this is the same accumulated
			// object, so the adapter receives all pages so far.
			itembean = bean;
			// 如果是第一页的话，设置广告
			if (load_type == 0) {
				if (itembean.top != null && itembean.top.size() > 0) {
					xlistview.setBannerEnabled(true);
					xlistview.setBannerData(itembean.top);
				} else {
					xlistview.setBannerEnabled(false);
				}
			}
			adapter.setData(bean,recordMap,categoryId);
		} else {
			// 第一页加载失败且不是本地加载时，无网络则提示
			if (load_type == 0) {
				// The no-network toast appears only when the first page failed during a network
				// load; failed local loads and failed load-more calls stay silent.
				if (!CommonUtils.isNetworkAvailable(act) && !isLocal) {
					CommonUtils.showToastMessage(act, "当前无可用网络");
				}
			}
		}
	}


	public void autoFlush() {

		if (xlistview != null && isAutoFlush) {
			isAutoFlush = false;
			// 自动刷新
			xlistview.autoRefresh();
		}
	}


	public void clearData(){
		itembean = null;	
	}



	public void changeNight() {
		if (adapter != null && act != null) {
			adapter.refresh();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean flag = true;

		// The back key goes through finish so the custom exit animation is used.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {

			finish();



			return true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * 从下一个界面返回到列表界面时，合并已读记录并滚动到返回的位置。
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Logger.error("mg", "...OnActivityResult...");

		// Read ids recorded by the child screen are merged here and then cleared so they are not
		// applied twice.
		if (AppState.cachedParams != null && !AppState.cachedParams.isEmpty()) {
			recordMap.putAll(AppState.cachedParams);
		}
		AppState.cachedParams = null;
		int index = -1;
		if (null != data) {
			index = data.getIntExtra("index", -1);
		}

		adapter.setReadIds(recordMap);
		adapter.notifyDataSetChanged();
		// A missing "index" extra, or no result intent at all, leaves the scroll position
		// unchanged.
		if (index != -1) {
			xlistview.smoothScrollToPositionFromTop(index, 0);
		}
	}
	
	/**
	 * Sets the title, makes the back arrow close the screen, picks the content background from
	 * read mode (black) or day mode (white) and tints the top bar with the theme color.
	 */
	public void setTopbarTitle(String text){
		TextView tvtitle = (TextView) findViewById(R.id.common_second_topbar_tv_title);
		if (tvtitle != null) {
			tvtitle.setText(text);
		}
		
		ImageView iv_bac = (ImageView) findViewById(R.id.common_second_topbar_iv_back);
		if(iv_bac != null){
			iv_bac.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		View content=findViewById(R.id.content_layout);
		if(content!=null){
			if(AppPrefs.isReadModel(getApplicationContext())){
				content.setBackgroundColor(getResources().getColor(R.color.read_night_bg_black));
			}else{
				content.setBackgroundColor(getResources().getColor(R.color.white));
			}
		}
		View topbar=findViewById(R.id.topbar_bg);
		if(topbar!=null){
			topbar.setBackgroundColor(CommonUtils.getThemeColor(getApplicationContext()));
		}
	}
}
