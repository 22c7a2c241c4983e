/*
 * Base fragment for one reader page. Subclasses supply the activity, context, repository, HTML
 * builder, offline flag and ids, and this class drives loading and display. onCreateView wires the
 * three listener classes into readLayout, and setItemSuBean supplies the subItem and settings
 * popup that menu actions rely on. loadContentTask loads the article off the main thread and
 * builds a ConfigBean, which setWebContentData renders before starting image downloads, comment
 * loading and the favorite query. Each task field holds at most one job, cancelled before it is
 * replaced and in onDestroyView, and visibility changes time reading per aid.
 */
package com.bratevel.common.reader.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratevel.analytics.AnalyticsManager;
import com.bratevel.common.bean.ArticleBean;
import com.bratevel.common.bean.ConfigBean;
import com.bratevel.common.bean.DeleteResult;
import com.bratevel.common.bean.ListItemBean;
import com.bratevel.common.bean.ListItemSubMediaBean;
import com.bratevel.common.bean.RankBean;
import com.bratevel.common.bean.SubjectBean;
import com.bratevel.common.data.ArticleHtmlBuilder;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.dialog.BaseDialog;
import com.bratevel.common.dialog.ReadSettingsCallback;
import com.bratevel.common.dialog.ReadSettingsPopup;
import com.bratevel.common.log.Logger;
import com.bratevel.common.task.TaskExecutor;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.AppState;
import com.bratevel.common.util.BrightnessUtil;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.util.LoadingDialog;
import com.bratevel.common.util.ShareHelper;
import com.bratevel.common.view.CollectCallback;
import com.bratevel.common.view.MediaDataLoader;
import com.bratevel.common.view.ShareDialogListener;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.newtoreader.view.MyReadLayout;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public  abstract class ReaderFragment extends Fragment implements CollectCallback{
	/**
	 * Renders the article, comments and menu. It is null until onCreateView, which is why offset
	 * and chageSize check it.
	 */
	MyReadLayout readLayout;
	private Activity act;
	private MyLoadAllPicRunnable loadPicTask;
	ListItemBean subItem;
	/**
	 * flag, aid and cid identify the current article. They are set by setPushData or
	 * loadContentTask and reused by reloads, comment loading, favorites and timing.
	 */
	int flag = 0;
	String aid = null;
	String cid = null;
	ReadSettingsPopup pwMore = null;
	private MediaDataLoader mCollectControl;
	/**
	 * Guard for loadContentTask: while it is true, a call does nothing. onCreateView and
	 * reLoadData clear it, while setPushData and a started load set it.
	 */
	boolean isLoad = false;
	 /**
	  * Bound to the looper of the thread that constructs the fragment. MyLoadAllPicRunnable posts
	  * image updates through it from its worker thread.
	  */
	 Handler myHandler = new Handler();
	LoadingDialog loadPw;
	

	private void initView(View aView) {
		loadPw=new LoadingDialog(getActivity());
		readLayout = (MyReadLayout) aView.findViewById(R.id.new_scroll_reader_layout);
		// Each listener object keeps this fragment and calls its package-private members.
		readLayout.setListeners(new MyMenuOnClickImpl(this), new MyReadLayoutImpl(this), new MyOnClickImpl(this));
	}
	
	
	/**
	 * Offline resources sit under the magazine's resource path, keyed by the md5 of the original
	 * file name.
	 */
	private String getUrl(String aFileName) {
		return CommonUtils.getArticleResourcePath(getMagId(), CommonUtils.md5(aFileName));
	}
	/**
	 * Matches by substring: the tapped path only needs to contain the local path, which is
	 * md5-keyed offline and the image file path online.
	 */
	private boolean converPath(ListItemSubMediaBean aItem, String aPath) {
		return aPath.contains(isOffline() ? getUrl(aItem.url) : CommonUtils.getImageFilePath(aItem.url));
	}
	/**
	 * Returns the position of the first media item whose local path occurs in aRemoteURL. For
	 * example, a match on the third item gives 2. It returns -1 when subItem or its media is null,
	 * or when no item matches.
	 */
	final int getIndex(String aRemoteURL) {
		int tIndex = -1;
		if (subItem != null && subItem.media != null) {
			int index = 0;
			boolean tBool = false;
			for (ListItemSubMediaBean tItem : subItem.media) {
				if (converPath(tItem, aRemoteURL)) {
					tBool = true;
					break;
				}
				index++;
			}
			if(tBool){
				tIndex = index;
			}
		}
		return tIndex;
	}
	
	
	@Override
	public void onDetach() {
		super.onDetach();
	}


	public abstract Activity getSubActivity();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isLoad = false;
		// Inflated with a null parent, so no layout params from the container are applied. setData
		// then fills the header if subItem is already set.
		View aView = inflater.inflate(com.bratevel.mobileforyouyue.reader.R.layout.new_scroll_reader_content,null);
		initView(aView);
		setData();
		return aView;
	}
	
	/**
	 * Stores the ids and sets isLoad, so loadContentTask returns early until onCreateView or
	 * reLoadData clears the flag.
	 */
	public void setPushData(String aCid , String aId, int aFlag){
		isLoad = true;
		this.cid = aCid;
		this.aid = aId;
		this.flag = aFlag;
	}
	


	public abstract Context getContext();

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		cancelLoadContentTask();
		cancelLoadCommentBeanTask();
		// The loading dialog is hidden only when a praise request exists, because loadZanBeanTask
		// is what showed it.
		if (loadZanBeanTask != null) {
			loadPw.hideLoading();
		}
		cancelLoadZanBeanTask();
		cancelLoadPicTask();
		if(mCollectControl!=null){
			mCollectControl.cancelTask();
		}
	}

	public void offset(float anOffset) {
		if(readLayout!=null) {
			readLayout.setContentOffset(anOffset);
		}
	}
	
	public abstract void canBack();

	public void chageSize(int aSize) {
		// The font size goes to the builder and reset() runs before the layout re-pages with the
		// new size.
		getContentDataMananger().setFontSize(aSize);
		getContentDataMananger().reset();
		if(readLayout!=null) {
			readLayout.setContentPage(aSize);
		}
	};
	
	public abstract void notificationSizeChange(int aSize);

	public void setData(){
		// A zero startTime makes statisticsTimeEvent send nothing until addIdToMap restarts the
		// timer.
		startTime = 0;
		ListItemBean tItem = subItem;
		if(subItem!=null) {
			
			String bitmapUrl = getBitmapUrl(tItem);
			readLayout.setMagazineInfo(bitmapUrl, tItem.title, tItem.date);
		}
	}

	/**
	 * Each field holds at most one task, and its cancel helper cancels it and then nulls the
	 * field. loadComentTask holds the content load started by loadContentTask.
	 */
	private AsyncTask loadCommentBeanTask;
	private AsyncTask loadZanBeanTask;
	private AsyncTask loadComentTask;
	
	/**
	 * Returns null when there is no media. Offline, the first media URL is mapped to its md5-keyed
	 * local resource path.
	 */
	private String getBitmapUrl(ListItemBean tItem) {
		List<ListItemSubMediaBean> subMediaList = tItem.media;
		String tUrl = null;
		if(subMediaList!=null && subMediaList.size()!=0) {
			tUrl = subMediaList.get(0).url;
			if(isOffline()) {
				tUrl = CommonUtils.getArticleResourcePath(getMagId(), CommonUtils.md5(tUrl));
			}
		}
		return tUrl;
	}

	
	/**
	 * Replacing the item rebuilds the settings popup, because its share options depend on subItem
	 * and isInfor().
	 */
	public void setItemSuBean(ListItemBean aItem) {

		this.subItem = aItem;
		initPwMore();
		
	}

	/**
	 * Seeds the popup with the current system brightness. News items (isInfor) hide the share
	 * view, and articles get a share panel whose close action hides the popup.
	 */
	private void initPwMore() {
		if(subItem!=null) {
			int oldBrightness = getOldBrightness();
			pwMore = new ReadSettingsPopup(getSubActivity(),oldBrightness);
			if(isInfor()){
				pwMore.hideShareView();
			}else{
				pwMore.showShare(subItem, new ShareDialogListener() {

					@Override
					public void closeDialog() {
						pwMore.hidePanel();
					}
					
				});
			}
			pwMore.setListener(new ReadSettingsCallback() {

				@Override
				public void changeLiangdu(int aType, float aValue) {
					BrightnessUtil.setBrightnessOverride(getSubActivity(), aType, aValue); 
				}

				@Override
				public void changeFontSize(int aSize) {
					notificationSizeChange(aSize);
				}

			
				@Override
				public void changeNigh() {
					// The builder recomputes the text colour style, is reset, and the new style is
					// applied to the body without reloading the article.
					String style = getContentDataMananger().resolveFontColor(getContext());
					getContentDataMananger().reset();
					readLayout.setContentBody(style);
					
				}

				// Hides the popup, then opens the share flow.
				public void share() {
					pwMore.hidePanel();
					showSharePw();
				}
			});
		}
	}
	
	final void showSharePw() {
		ShareHelper.share(getSubActivity(), subItem);
	}
	public void showMorePw() {
		pwMore.showPanel();
	}
	public abstract void showMulu();

	/**
	 * Hands the media list and start position to the image screen through static AppState fields,
	 * so that screen reads whatever this call set last.
	 */
	final void openNewImageActivity(int aIndex) {
		RankBean tBean = new RankBean();
		tBean.id = subItem.aId;
		tBean.items = subItem.media;
		tBean.position = aIndex;
		AppState.currentColumn = tBean;
		AppState.currentName = getMagId();
		
		ActivityNavigator.openImageRead(getSubActivity(),true , false);
	}
	public abstract DataRepository getLoadDataManager();
	private void cancelLoadCommentBeanTask() {
		if (loadCommentBeanTask != null) {
			loadCommentBeanTask.cancel(true);
		}
		loadCommentBeanTask = null;
	}
	private void cancelLoadZanBeanTask() {
		if (loadZanBeanTask != null) {
			loadZanBeanTask.cancel(true);
		}
		loadZanBeanTask = null;
	}
	
	/**
	 * The image runnable is not an AsyncTask, so it is stopped through its own isCancel flag.
	 */
	private void cancelLoadPicTask() {
		if (loadPicTask != null) {
			loadPicTask.cancelTask();
		}
		loadPicTask = null;
	}

	private void cancelLoadContentTask() {
		if (loadComentTask != null) {
			loadComentTask.cancel(true);
		}
		loadComentTask = null;
	}
	public abstract ArticleHtmlBuilder getContentDataMananger();

	/**
	 * Runs only while isLoad is false and then sets it, so calls made during a pending load are
	 * ignored. Offline, it reads the cached detail and builds HTML. Online, it fetches by id, flag
	 * and cid, and a status other than 1 becomes a ConfigBean carrying that status and error. A
	 * successful build gets code 1 and the article attached, and a null article or a cancelled
	 * task yields null.
	 */
	public void loadContentTask(final String aCid, final String anId,
			final int aFlag) {
		Logger.error("any","cid"+isLoad);
		if (!isLoad) {
			isLoad = true;
			cid = aCid;
			aid = (anId);
			flag = (aFlag);
			cancelLoadContentTask();
			loadComentTask = new AsyncTask<Void, Void, ConfigBean>() {
				@Override
				protected ConfigBean doInBackground(Void... params) {
					ConfigBean tConfig = null;
					if (isOffline()) {
						ArticleBean tArticleBean = getLoadDataManager().loadCachedDetail(getMagId(), anId);
						if (!isCancelled() && tArticleBean != null) {
							tArticleBean.magazineId = (getMagId());
							tConfig = getContentDataMananger().buildArticle(tArticleBean);
							if(tConfig != null){
								tConfig.code = (1);
								tConfig.article =tArticleBean;
							}
						}
					} else {
						ArticleBean tArticleBean = getLoadDataManager().loadDetail(anId, aFlag,aCid);
						if (!isCancelled() && tArticleBean != null) {
							// News items build from the raw article, while articles use
							// buildArticle.
							if(isInfor()) {
								if (tArticleBean .status!= 1) {
									tConfig = new ConfigBean();
									tConfig .code=(tArticleBean .status);
									tConfig .message=(tArticleBean .error);
								} else {
									if(!isNeedComment()) {
										tConfig = getContentDataMananger().buildArticleFromRaw(tArticleBean);
									} else {
										tConfig = getContentDataMananger().buildArticleFromRaw(tArticleBean);
									}
									if(tConfig!=null) {
										tConfig.code = (1);
										tConfig.article = tArticleBean;
									}
								}
							} else {
								if (tArticleBean .status!= 1) {
									tConfig = new ConfigBean();
									tConfig .code=(tArticleBean .status);
									tConfig .message=(tArticleBean .error);
								} else {
									tConfig = getContentDataMananger().buildArticle(tArticleBean);
									if(tConfig!=null) {
										tConfig .code=1;
										tConfig .article=(tArticleBean);
									}
								}
							}
						}
					}
					return tConfig;
				}
				// Copies the publication date, comment-forbidden flag and comment count onto
				// subItem, so checks such as forbitComment see server values. It then renders only
				// if the view still exists.
				@Override
				protected void onPostExecute(ConfigBean config) {
					super.onPostExecute(config);
					if(!isCancelled()) {
						ListItemBean tItem = subItem;
						if(config!=null&&config.article!=null) {
							tItem.pubDate = config.article.pubDate;
							tItem.forbiddenComment = (config.article.forbiddenComment);
							tItem.commentCount = (config.article.commentCount);
						}
						if(readLayout!=null) {
							setWebContentData(config);
						}
					}
				}
				
			};
			loadComentTask.execute(new Void[0]);
		}
	}

	public abstract boolean isNeedComment();

	
	public abstract boolean isOffline();
	
	public abstract String getMagId();
	public abstract String getBrandId();
	/**
	 * Code 1 renders the article. Any other code shows config.message and the error view, and
	 * codes 100 or 101 also clear the stored user info. A null config shows only the error view.
	 */
	public void setWebContentData(ConfigBean config) {
		if(config!=null) {
			if(config.code==1) {
				if(isNotSameData(subItem, config.article.items)) {  //如果资源文件不为空且前后本数据不相同, 则重新加载资源
					subItem.media = config.article.items;
					setData();
				}
				readLayout .setArticleData(config.html,config.article.sourceUrl,config.article.related,config.article.recommend);
				// Keys are image references and values are the ids that MyLoadAllPicRunnable
				// passes to readLayout.setContentInfo.
				if(config.resourceMap!=null&&config.resourceMap.size()>0){
					loadPicTask(config.resourceMap );
				}
				if(config.article!=null){
					readLayout .setContentExtra(config.article.magThumbnail, config.article.magTitle, config.article.magIssue);
				}
				//判断是否需要评论数据
				if(isNeedComment()) {
					loadCommentBeanTask(aid, null);
				}
				// Starts the reading timer for this aid once content is shown.
				addIdToMap(aid);
			} else {
				if(config.code==100||config.code==101){
					AppPrefs.clearUserInfo(getContext());
				}
				CommonUtils.showToastMessage(getContext(), config.message);
				readLayout.showErrorView();
			}
		} else {
			readLayout.showErrorView();
		}
	
	}
	

	/**
	 * A null item or topic leaves the praise display unchanged.
	 */
	public void setZanData(SubjectBean topic) {
		ListItemBean tItem = subItem;
		if(tItem!=null&&topic!=null) {
			tItem.praise = (topic.praise);
			tItem.praiseCount = (topic.praiseCount);
			readLayout.setContentRange(tItem.praiseCount, tItem.praise);
		}
	}
	private void loadPicTask(Map aPathRef) {
		cancelLoadPicTask();
		loadPicTask = new MyLoadAllPicRunnable(this,	aPathRef);
		TaskExecutor.execute(loadPicTask);
	}

	
	
	/**
	 * Called from MyLoadAllPicRunnable on a TaskExecutor thread, because it may download the
	 * image.
	 */
	final String getFilePicPath(String aPathRef) {
		String tPath = CommonUtils.getImageFilePath(aPathRef); //获得下载图片的路劲, 当未下载时, 为本地默认路劲
		boolean tExist = new File(tPath).exists(); // 判断路劲下文件是否存在, 未下载时, 为false
		if(!tExist){ //未下载时, 下载文件
			tExist = !TextUtils.isEmpty(ImageHelper.getImageUrl(aPathRef, tPath));//如果下载文件失败, tExist为false, 则返回null
		}
		if(tExist){
			return tPath;
		} else {
			return null;
		}
	}
	/**
	 * Records the start time both in startTime and in the subclass map under the article id. A
	 * later call for the same id overwrites that entry.
	 */
	private void addIdToMap(String anId) {
		startTime = System.currentTimeMillis();
		getMap().put(anId, startTime); 
	}
	public  abstract Map getMap();
	
	private long startTime = 0;
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		
		// Nothing happens before aid is set. Hiding ends the timing and may send an event, and
		// becoming visible restarts it.
		if(!TextUtils.isEmpty(aid)&&!isVisibleToUser) { 			
			statisticsTimeEvent();
		}
		else if(!TextUtils.isEmpty(aid)&&isVisibleToUser){
			addIdToMap(aid);
		}
	}
	/**
	 * Example: visible at t=1000 and hidden at t=7500 gives 6500 ms, which is above 5000, so an
	 * event with duration 6500 is sent. startTime is zeroed either way, so the same span is not
	 * reported twice.
	 */
	private void statisticsTimeEvent() {
		//阅读时长超过5秒才进行统计
		long dir = System.currentTimeMillis()-startTime;
		if(startTime!=0&&dir>5000) {
			Context context = getContext();
			String aid = this.aid;
			String magId =getMagId(); 
			String brandId = getBrandId();
			int type  = isInfor()?1:2; 
			{
				AnalyticsManager tManager = AnalyticsManager.getInstance();
				Map<String,Object> event = new HashMap<String, Object>();
				Map<String, String> content = new HashMap<String, String>();
				content .put("accountId", AppPrefs.getAccountId(context));
				content .put("id", aid);
				content .put("mid", magId);
				content .put("bid", brandId);
				content .put("duration", ""+dir);
				event.put("content", content );
				
				if(type==1) { //资讯文章
					tManager.trackEvent("newsReadDuration", event);
				}else {
					tManager.trackEvent("articleReadDuration", event);
				}
			}
		}
		startTime = 0;
	}

	/**
	 * Fetches each image in the map on a worker thread and posts the local path to readLayout
	 * through myHandler. The delay is the fetch time minus 500 ms, with a floor of 100 ms: a 1200
	 * ms fetch posts after 700 ms, and a 300 ms fetch after 100 ms. isCancel is volatile, so
	 * cancelTask stops the loop and any pending posts.
	 */
	class MyLoadAllPicRunnable implements Runnable{
		final ReaderFragment fragment;
		private Map map;
		volatile boolean isCancel;

		public MyLoadAllPicRunnable(ReaderFragment fragment,	Map aPathRef) {
			this.fragment = fragment;
			this.isCancel = false;
			this.map = aPathRef;
		}

		public void cancelTask(){
			isCancel = true;
			Thread.interrupted();
		}

		@Override
		public void run() {
			Iterator iter = map.entrySet().iterator();
			while ( iter.hasNext()&&!isCancel) {
				 Map.Entry entry = (Map.Entry) iter.next();
				 long startT = System.currentTimeMillis();
				 final String picPath = fragment.getFilePicPath((String)entry.getKey());//加载图片
				 if(!TextUtils.isEmpty(picPath)){
					 long disPatchT = System.currentTimeMillis()-startT;
					 long dis = disPatchT-500;
					 dis = dis<=0?100:dis;
					 final String id = (String)entry.getValue();
					 fragment.myHandler.postDelayed(new Runnable() {
						 public void run() {
							 // Checked again when the post runs, so posts already queued before
							 // cancellation skip the layout update.
							 if(!isCancel) {
								 fragment.readLayout.setContentInfo(id, picPath);
							 }
						 }
					}, dis);
					
				 }
			}
		}

	}


	/**
	 * 显示登录提示
	 */
	final void showLoginDialog() {
		// Confirming closes the dialog and opens the magazine page for subItem.magazineId with
		// code 10.
		BaseDialog building = new BaseDialog(getSubActivity()){public void positiveDo(Dialog aDialog) {aDialog.cancel();ActivityNavigator.openSecondFragmentWithId(getSubActivity(),subItem.magazineId,null,10);}};
		building.show("提示", getResources().getString(R.string.tip_login), "确定", "取消", true);
	}
	
	/**加载文章的评论信息
	 */
	final void loadCommentBeanTask(final String aId, final String aUrl) {
		cancelLoadCommentBeanTask();
		loadCommentBeanTask = new AsyncTask<Void, Void, SubjectBean>() {

			protected final SubjectBean doInBackground(Void... params) {

				DataRepository tManager = getLoadDataManager();
				getContext();
				return tManager.loadCommentList(aId, aUrl, isInfor() ? 2 : 1, 0);

			}

			protected final void onPostExecute(final SubjectBean config) {
				super.onPostExecute(config);
				if (!isCancelled()) {
					setComment(config, !TextUtils.isEmpty(aUrl));
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
		};
		loadCommentBeanTask.execute(new Void[0]);
	}
	
	/**
	 * Sends the opposite of the current praise (1 - praise, so 0 becomes 1 and 1 becomes 0), with
	 * type 3 for news items and 2 for articles. On success, the returned state decides the count:
	 * state 0 decrements it and any other state increments it, so praiseCount 5 with state 1
	 * becomes 6. A null result or status 0 shows a toast and changes nothing.
	 */
	final void loadZanBeanTask() {
		cancelLoadZanBeanTask();
		loadPw.showLoading();
		loadZanBeanTask = new AsyncTask<Void, Void, DeleteResult>() {

			protected final DeleteResult doInBackground(Void... params) {

				return getLoadDataManager().praiseItem(isInfor()?3:2, 1 - subItem.praise, isInfor()?subItem.aId:subItem.articleId);

			}

			protected final void onPostExecute(final DeleteResult aDeleteResult) {
				super.onPostExecute(aDeleteResult);
				if (!isCancelled() && getActivity()!= null) {
					loadPw.hideLoading();
					if (aDeleteResult == null) {
						CommonUtils.showToastResource(getActivity(), R.string.tip_result_null_tip);
					} else {
						if(aDeleteResult.status == 0) {
							CommonUtils.showToastMessage(getActivity(), aDeleteResult.message);
						} else {
							if(aDeleteResult.state == 0) {
								subItem.praiseCount--;
							} else {
								subItem.praiseCount++;
							}
							subItem .praise = (aDeleteResult.state);
							readLayout.setContentRange(subItem.praiseCount, subItem.praise);
						}
					}
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
		};
		loadZanBeanTask.execute(new Void[0]);
	}
	
	/**
	 * Comment results also carry praise data. For articles, each comment load also triggers a
	 * favorite-status query with code -1.
	 */
	final void setComment(SubjectBean aResultBean, final boolean isLoadMore) {
		readLayout.setCommentData(aResultBean, isLoadMore);
		setZanData(aResultBean);
		if(!isInfor()){ 
			loadFavTask(-1,aid);
		}
	}
	
	public void addCommentData(List aModelList) {
		readLayout.setCommentList(aModelList);
	}

	/**
	 * Requires subItem. A value of 1 means commenting is disabled.
	 */
	final boolean forbitComment() {
		return subItem.forbiddenComment == 1;
	}
	/**
	 * 收藏查询和设置收藏
	 * @param anErrorCode 0设置收藏, 其他值查询收藏状态
	 */
	final void loadFavTask(int anErrorCode, String anId) {
		// An empty id does nothing. The loader is created lazily and reused, and its results
		// arrive through collectQueryComplete or collectControlComplete, which both update the
		// favorite button.
		if(TextUtils.isEmpty(anId)){
			return;
		}
		if(mCollectControl ==null) {
			mCollectControl = new MediaDataLoader(getSubActivity(), getLoadDataManager(), this);
		}
		if(anErrorCode ==0){
			mCollectControl.reload(anId, "article", "favorite");
		}else{
			mCollectControl.load(anId);
		}
	}

	/**判断本次数据和之前的数据是否不同
	 */
	private boolean isNotSameData(ListItemBean tItem, List<ListItemSubMediaBean> subMediaList2) {
		// Only a null current list or a change in size counts as different. A null new list never
		// triggers a refresh, and lists of equal size count as the same.
		boolean tBool = false;
		if(subMediaList2!=null){ //当前获得的信息为null, 不进行刷新
			if (tItem.media==null) {
				tBool = true;
			} else {
				if(tItem.media.size()!=subMediaList2.size()) {//前后数量不同时, 进行刷新
					tBool = true;
				}
			}
		}
		return tBool;
	}

	private int getOldBrightness() {
		// Falls back to 255 when the system brightness setting is missing.
		int oldBrightness = 255;
		try {
			oldBrightness=Settings.System.getInt(getSubActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
		}
		return oldBrightness;
	}

	@Override
	public void collectQueryComplete(int arg1, int arg2, int arg3) {
		// Any nonzero first argument shows the item as favorited.
		handlerFavUI(arg1!=0?true:false);
	}
	/**收藏设置数据刷新完成
	 */
	@Override
	public void collectControlComplete(int arg1, int arg2) {
			handlerFavUI(arg1!=0?true:false);
	}
	/**显示收藏按钮
	 */
	private void handlerFavUI(boolean isLove) {
		readLayout.setLoveState(isLove);
	}

	public abstract boolean isInfor();

}
