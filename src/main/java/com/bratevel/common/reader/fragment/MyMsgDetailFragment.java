/*
 * Shows one message article: the title and date come from the ListItemBean given through setBean,
 * and the body is shown in a ContentWebview. After the view is built, a 360 ms delay shows a
 * loading dialog and runs an AsyncTask. The task loads the detail through DataRepository and turns
 * it into HTML with ArticleHtmlBuilder. On success the HTML is shown and the article id is saved
 * with a timestamp in the record map. Images in resourceMap are resolved on a TaskExecutor thread
 * and swapped into the web view through myHandler; allPicMap allows only one image runnable per
 * page.
 */
package com.bratevel.common.reader.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bratevel.common.bean.ArticleBean;
import com.bratevel.common.bean.ConfigBean;
import com.bratevel.common.bean.ListItemBean;
import com.bratevel.common.data.ArticleHtmlBuilder;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.task.TaskExecutor;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.util.LoadingDialog;
import com.bratevel.common.view.MyNormalBoldTextView;
import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.newtoreader.view.ContentWebview;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressLint("ValidFragment")
public class MyMsgDetailFragment extends BaseNewFragment implements View.OnClickListener {

	ContentWebview mWebView;
	DataRepository lManager;
	LoadingDialog loadPw;
	boolean isNight = false;
	private View rootView;
	/**
	 * Must be set through setBean before onCreateView, since the detail load reads bean.aId.
	 */
	private ListItemBean bean;
	private LoadingDialog pw;
	private MyNormalTextView timeTv;
	private MyNormalBoldTextView titleTv;
	private View bottomView;
	private ImageView backIv;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * 删除重复的异步线程。
	 * 
	 * @param page
	 */
	private void deprecatedAllPicTask(int page) {
		// Stores null instead of removing, so a later loadAllPic for this page sees an empty slot
		// and starts a new runnable.
		MyLoadAllPicRunnable runable = allPicMap.get(page);
		if (runable != null) {
			runable.cancelTask();
		}
		allPicMap.put(page, null);

	}

	private String getBitmapUrl(ListItemBean model) {
		if (model.media == null || model.media.size() == 0) {
			return null;
		}
		return model.media.get(0).url;
	}

	private Map initRecordMap() {
		return lManager.loadFavInfo();
	}

	/**
	 * Maps a page number to its running image runnable, or to null once it is done or cancelled.
	 */
	private SparseArray<MyLoadAllPicRunnable> allPicMap = new SparseArray<MyLoadAllPicRunnable>();

	/**
	 * 加载全文图片。
	 * 
	 * @param page
	 * @param values
	 */
	private void loadAllPic(int page, Map values) {
		// A second call for a page whose runnable is still registered does nothing, e.g. a
		// repeated loadAllPic(0, ...) before completion.
		MyLoadAllPicRunnable runable = allPicMap.get(page);
		if (runable == null) {
			runable = new MyLoadAllPicRunnable(values, page);
			TaskExecutor.execute(runable);
			allPicMap.put(page, runable);
		}
	}

	/**
	 * 所有图片加载成功噢。
	 * 
	 * @param key
	 */
	final void loadAllPicComplete(int key) {
		// Posted by the runnable on myHandler after its loop ends, whether it finished or was
		// cancelled.
		deprecatedAllPicTask(key);
	}

	ArticleHtmlBuilder cManager;
	AsyncTask detailTask;

	final void cancelTask() {
		if (detailTask != null) {
			detailTask.cancel(true);
		}
		detailTask = null;
	}
	
	/**
	 * Returns a ConfigBean with code 1 and the article on success, or with the status and error
	 * when status is not 1. It returns null when the detail is null, the task was cancelled, or
	 * the HTML build gives null; setData then shows a failure toast.
	 */
	private AsyncTask loadTask(final String sid) {
		return new AsyncTask<Void, Void, ConfigBean>() {

			@Override
			protected ConfigBean doInBackground(Void... params) {
				ArticleBean bean = lManager.loadDetail(sid, 5, null);
				ConfigBean cb = null;
				// Checked after the blocking load so a cancelled task skips building the HTML.
				if (!isCancelled() && bean != null) {
					if (bean.status != 1) {
						cb = new ConfigBean();
						cb.code = bean.status;
						cb.message = bean.error;
					} else {
						cb = cManager.buildArticleFromRaw(bean);
						if (cb != null) {
							cb.code = 1;
							cb.article = bean;
						}
					}
				}
				return cb;
			}

			@Override
			protected void onPostExecute(ConfigBean result) {

				super.onPostExecute(result);
				if (!isCancelled()) {
					loadPw.hideLoading();
					setData(result);
					
				} else {
					cancelTask();
					setData(null);
				}

			}
		};
	}

	/**
	 * The page argument is not used. detailTask stays set after the task finishes, so the article
	 * loads only once unless cancelTask clears it.
	 */
	private void loadTask(int page) {
		if (detailTask == null) {
			detailTask = loadTask(bean.aId);
			detailTask.execute(new Void[0]);
		}
	}

	private void saveRecordMap(Map values) {
		if (lManager != null) {
			lManager.saveFavorites(values);
		}
	}

	final void setData(ConfigBean cb) {
		if (cb != null) {
			if (cb.code != 1) {
				CommonUtils.showToastMessage(act, cb.message);
			} else {
				// Image swapping starts before the HTML is loaded; each swap is posted with a
				// delay of 300 or 500 ms.
				if (cb.resourceMap != null && cb.resourceMap.size() > 0) {
					loadAllPic(0, cb.resourceMap);
				}
				mWebView.loadContent(cb.html);
				// The article id is stored with the current time in the shared read records. This
				// marks it as read for lists that check loadFavInfo.
				Map values = initRecordMap();
				Map hashMap = new HashMap();
				hashMap.put(bean.aId, System.currentTimeMillis());
				values.putAll(hashMap);
				saveRecordMap(values);
			}
		} else {
			CommonUtils.showToastMessage(act, "加载失败");
		}
	}

	private void setNightStyle() {
		// Colours follow the read model flag; changeNight calls this again after a mode switch.
		if (AppPrefs.isReadModel(getActivity())) {
			titleTv.setTextColor(getResources().getColor(R.color.read_night_dark_color));
			timeTv.setTextColor(getResources().getColor(R.color.read_night));
			bottomView.setBackgroundColor(getResources().getColor(R.color.black));
		} else {
			titleTv.setTextColor(getResources().getColor(R.color.grey_dark_color));
			timeTv.setTextColor(getResources().getColor(R.color.grey_normal_color));
			bottomView.setBackgroundColor(getResources().getColor(R.color.read_day_bg_black));
		}
	}

	@Override
	public void changeNight() {
		setNightStyle();
	}
	
	@Override
	public void clickBack() {
		act.finish();
	}

	/**
	 * lManager and cManager must exist before the delayed task runs, and loadPw is created before
	 * the runnable that shows it.
	 */
	protected void initView() {
		lManager = DataRepository.getInstance(getActivity());
		cManager = new ArticleHtmlBuilder(act);
		pw = new LoadingDialog(getActivity());
		
		titleTv = (MyNormalBoldTextView) rootView.findViewById(R.id.reader_content_textview_title);
		timeTv = (MyNormalTextView) rootView.findViewById(R.id.reader_content_textview_time);
		if (bean!=null) {
			titleTv.setText(bean.title);
			timeTv.setText(bean.formattedDate);
		}
		mWebView = (ContentWebview) rootView
				.findViewById(R.id.reader_content_webview);
		bottomView = rootView.findViewById(R.id.fg_msg_bottom_view);
		backIv = (ImageView) rootView.findViewById(R.id.common_second_topbar_iv_back);
		backIv.setOnClickListener(this);
		
		setNightStyle();
		loadPw = new LoadingDialog(act);
		myHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				loadPw.showLoading();
				loadTask(0);
			}
		}, 360);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_second_topbar_iv_back:
			act.finish();
			break;

		default:
			break;
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_msg_detail, null);
		initView();
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Drops the pending delayed start and any queued image swaps before cancelling the detail
		// task.
		myHandler.removeCallbacksAndMessages(null);
		cancelTask();
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		cancelTask();
		if (pw != null) {
			pw.hideLoading();
		}
		if (loadPw != null) {
			loadPw.hideLoading();
		}
		pw = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	public void setBean(ListItemBean bean) {
		this.bean = bean;
	}

	public void setValue(int recordIndex, int start) {
	}

	/**
	 * 加载所有的图片。
	 */
	class MyLoadAllPicRunnable implements Runnable {

		/**
		 * Key is the image key given to getImageFilePath and getImageUrl; value is the id that
		 * changeImageSrc2 uses in the web view.
		 */
		private Map map;
		/**
		 * Volatile because cancelTask sets it from another thread while run reads it in its loop.
		 */
		private volatile boolean isCancel = false;
		int page;

		public MyLoadAllPicRunnable(Map map, int page) {
			this.map = map;
			this.page = page;
		}

		public void cancelTask() {
			// The loop tests the flag only before each entry, so an image already being fetched
			// still completes.
			isCancel = true;
			Thread.interrupted();
		}

		@Override
		public void run() {
			Iterator iterator = map.entrySet().iterator();
			while (iterator.hasNext() && !isCancel) {
				Map.Entry entry = (Map.Entry) iterator.next();
				final String path = CommonUtils.getImageFilePath((String) entry
						.getKey());
				long time = 0;
				// A cached file is swapped after 500 ms and a new download after 300 ms; an entry
				// whose url comes back empty is skipped with no swap.
				if (new File(path).exists()) {
					time = 500;
				} else {
					String url = ImageHelper.getImageUrl(
							(String) entry.getKey(), path);
					if (TextUtils.isEmpty(url)) 
						continue;
					time = 300;
				}
				final String id = (String) entry.getValue();
				// The swap is posted to myHandler because the web view is touched from the worker
				// thread.
				myHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mWebView.changeImageSrc2(id, path);
					}
				}, time);
			}
			// Posted with no delay, so completion can run before delayed swaps; those swaps still
			// run, since completion only clears the slot.
			myHandler.post(new Runnable() {

				@Override
				public void run() {
					loadAllPicComplete(page);
				}
			});

		}
	}

	/**
	 * 图片更新成功以后，UI更新上去。
	 */
	Handler myHandler = new Handler();
	
}
