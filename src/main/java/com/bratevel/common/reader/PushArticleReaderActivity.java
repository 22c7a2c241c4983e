/*
 * Shows one pushed article, named by the "aid" extra, in a single ReaderFragment. onCreate
 * finishes at once when aid is empty. Otherwise it creates the managers, puts the fragment in the
 * container and starts an AsyncTask. The task loads the article detail and turns it into a
 * ConfigBean, using buildArticleFromRaw in category modes and buildArticle otherwise. On success
 * it fills the fragment; on failure it shows a toast and finishes. finish opens the guide screen
 * when the app is not in the foreground, then cancels any pending load.
 */
package com.bratevel.common.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.bratevel.common.app.MyApplication;
import com.bratevel.common.bean.ArticleBean;
import com.bratevel.common.bean.ConfigBean;
import com.bratevel.common.bean.ListItemBean;
import com.bratevel.common.data.ArticleHtmlBuilder;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.log.Logger;
import com.bratevel.common.reader.fragment.ReaderFragment;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.AppState;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.util.LoadingDialog;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.newtoreader.view.MyReadLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专门处理推送的文章
 * 
 */
public class PushArticleReaderActivity extends FragmentActivity {
	private ArticleBean abean;
	private String aid = null;
	ListItemBean subItem;
	ReaderFragment readerFg;
	/**
	 * Stays -1 until onCreate reads the "flag" extra, which defaults to 0.
	 */
	private int flag = -1;
	DataRepository lMangaer;
	Map tempMap = new HashMap<>();
	private String cid;
	LoadingDialog loadPw;
	ArticleHtmlBuilder cManager;
	/**
	 * Only one load runs at a time; a new load cancels the previous one first.
	 */
	private AsyncTask loadComentTask = null;

	private void cancelLoadContentTask() {
		if (null != loadComentTask) {
			// Cancelling with true also interrupts the worker, and a cancelled AsyncTask skips
			// onPostExecute.
			loadComentTask.cancel(true);
		}
		loadComentTask = null;
	}

	private ReaderFragment getReaderFragment() {
		// Created once and shared by onActivityResult and the load task, which uses readerFg
		// directly and so relies on onCreate having called this first.
		if (null == readerFg) {
			readerFg = new Page(this);
		}
		return readerFg;
	}

	/** A named static class, since the support library refuses to add anonymous fragments. */
	public static class Page extends ReaderFragment {
		/**
		 * Set by the constructor, or by onAttach when the system rebuilds the fragment with the
		 * no-arg constructor.
		 */
		PushArticleReaderActivity host;

		public Page() {
		}

		Page(PushArticleReaderActivity host) {
			this.host = host;
		}

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			host = (PushArticleReaderActivity) activity;
		}

				@Override
				public boolean isInfor() {
					return host.isInforRead();
				}

				@Override
				public void notificationSizeChange(int size) {
					// There is only one page, so a size change goes to that page alone.
					host.readerFg.chageSize(size);
				}

				@Override
				public void showMulu() {
				}

				@Override
				public void canBack() { // 回到面页时触动
					host.finish();
				}

				@Override
				public ArticleHtmlBuilder getContentDataMananger() {
					return host.cManager;
				}

				@Override
				public DataRepository getLoadDataManager() {
					return host.lMangaer;
				}

				@Override
				public Map getMap() {
					return host.tempMap;
				}

				@Override
				public String getMagId() {
					// A pushed article has no magazine or brand, so both getters return null.
					return null;
				}

				@Override
				public Context getContext() {
					return host.getApplicationContext();
				}

				@Override
				public Activity getSubActivity() {
					return host;
				}

				@Override
				public String getBrandId() {
					return null;
				}

				@Override
				public boolean isNeedComment() {
					return host.isNeedCommentRead();
				}

				@Override
				public boolean isOffline() {
					return false;
				}
	}

	/**
	 * 判定是属于那个阅读器
	 * 
	 * @return
	 */
	final boolean isInforRead() {
		// Flags 0 and 2 pick the raw-article builder in loadContentTask.
		return flag == 2
				|| flag == 0;
	}

	/**
	 * @return 是否需要评论
	 */
	final boolean isNeedCommentRead() {
		// Unlike NewReaderActivity, only flag 2 turns comments off here.
		return flag != 2;
	}

	/**
	 * Copies the shared fields; an empty thumbnail falls back to coverImage, and url comes from
	 * rawUrl.
	 */
	final ListItemBean handlerBeanToBean(ArticleBean bean) {
		ListItemBean ibean = new ListItemBean();
		ibean.articleId = bean.articleId;
		ibean.title = bean.title;
		ibean.summary = bean.summary;
		ibean.author = bean.author;
		ibean.thumbnail = TextUtils.isEmpty(bean.thumbnail) ? bean.coverImage : bean.thumbnail;
		ibean.pubDate = bean.pubDate;
		ibean.source = bean.source;
		ibean.magazineId = bean.magazineId;
		ibean.pubDate = bean.pubDate;
		ibean.url = bean.rawUrl;
		return ibean;
	}

	/**
	 * 将捕取到的文章加以入Frame中：
	 */
	public void addFragment(Fragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// replace keeps a single fragment in the container.
		transaction.replace(R.id.main_content_layout, fragment);
		transaction.commit();
	}

	@Override
	public void finish() {
		// When the app is not in the foreground, the guide screen opens before this activity
		// closes.
		if (!MyApplication.appInForeground) {
			ActivityNavigator.openGuide(this);
		}
		 cancelLoadContentTask();
		 super.finish();
	}

	public void loadContentTask(final String cid, final String articleId,
			final int readFlag) {
		cancelLoadContentTask();
		loadComentTask = new AsyncTask<Void, Void, ConfigBean>() {
			@Override
			protected ConfigBean doInBackground(Void... params) {
				// Runs off the main thread; a null bean or a cancelled task leaves config null.
				ArticleBean bean = lMangaer.loadDetail(articleId, readFlag, cid);
				ConfigBean config = null;
				if (!isCancelled() && null != bean) {
					if (isInforRead()) {
						// Any status other than 1 becomes an error result carrying the status and
						// message. Status 1 builds the page, and a null build result is passed on
						// as null.
						if (bean.status != 1) {
							config = new ConfigBean();
							config.code = bean.status;
							config.message = bean.error;
						} else {
							config = cManager.buildArticleFromRaw(bean);
							if (null != config) {
								config.code = 1;
								config.article = bean;
							}
						}
					} else {
						if (bean.status != 1) {
							config = new ConfigBean();
							config.code = bean.status;
							config.message = bean.error;
						} else {
							config = cManager.buildArticle(bean);
							if (config != null) {
								config.code = 1;
								config.article = bean;
							}
						}
					}
				}
				return config;
			}

			@Override
			protected void onPostExecute(ConfigBean result) {
				super.onPostExecute(result);
				loadPw.hideLoading();
				if (!isCancelled()) {
					// A null result, a missing article or a code other than 1 shows the result's
					// message, or a fixed failure text when there is no result, and then finishes.
					if ((null==result || null == result.article)||result.code != 1) {
						String error = (null != result) ? (result.message)
								: "加载数据失败";
						CommonUtils.showToastMessage(getApplicationContext(),
								error);
						finish();
					} else {
						subItem = handlerBeanToBean(result.article); //将文章bean 转化为列表bean
						// Fills the fragment in this order: the list item, its base data, the push
						// parameters, and then the built content.
						readerFg.setItemSuBean(subItem);
						readerFg.setData();
						readerFg.setPushData(cid, articleId, readFlag);
						readerFg.setWebContentData(result);
					}
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

		};
		loadComentTask.execute(new Void[0]);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.error("mg", "resultCode " + requestCode + data);
		if (resultCode == Activity.RESULT_OK) { // 这里决定是否回调
			List l = AppState.subMediaList;
			if (null != l) {
				getReaderFragment().addCommentData(l);
			}
			AppState.subMediaList = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		aid = getIntent().getStringExtra("aid");
		flag = getIntent().getIntExtra("flag", 0);
		cid = AppPrefs.getCompanyId(getApplicationContext());
		if (TextUtils.isEmpty(aid)) {
			finish();
		} else {
			// Sets the static page type before the layout is inflated.
			MyReadLayout.pageType=flag;
			setContentView(R.layout.activity_second_fragment_manager);
			lMangaer = DataRepository.getInstance(getApplicationContext());
			cManager = new ArticleHtmlBuilder(getApplicationContext());
			// The fragment is added before the task starts, so readerFg is set when onPostExecute
			// runs.
			addFragment(getReaderFragment());
			// Created before the load starts, because onPostExecute calls hideLoading on it.
			loadPw = new LoadingDialog(this);
			loadContentTask(cid, aid, flag);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back goes through finish, so the guide check and task cancel run.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
