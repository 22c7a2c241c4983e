/*
 * Shows the detail page of one magazine issue and drives the downloads of its two editions,
 * yuanban and tuwen. A background task loads the detail into mMagzineSubBean, and setDetailValue
 * then fills the header, intro, price, buy or download buttons, the featured-article catalog and
 * two horizontal rows. Most other methods read magazineId and press from that bean. Each edition's
 * download state is kept in a local record from dbDao, with its own state field and its own
 * download key. MyFileManagerIpmt receives download callbacks only while the page is shown and
 * resumed, and passes them to views through myhander. The first detail load runs 360 ms after the
 * views are bound. The detail is reloaded after a login change, after certain activity results,
 * and when another issue is picked in the other-issues row.
 */
package com.bratevel.common.reader.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevel.common.bean.ChannelListBean;
import com.bratevel.common.bean.CityBean;
import com.bratevel.common.bean.CompanyCardInfo;
import com.bratevel.common.bean.ContentBean;
import com.bratevel.common.bean.DeleteResult;
import com.bratevel.common.bean.ReaderSettingsBean;
import com.bratevel.common.bean.SectionBean;
import com.bratevel.common.bean.ShelfBean;
import com.bratevel.common.bean.UserBean;
import com.bratevel.common.data.BookInfoCallback;
import com.bratevel.common.data.BookInfoLoader;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.settings.AppSettings;
import com.bratevel.common.device.AssetReader;
import com.bratevel.common.dialog.BaseDialog;
import com.bratevel.common.dialog.RecommendPopup;
import com.bratevel.common.dialog.ShareDialog;
import com.bratevel.common.dialog.TipDialog;
import com.bratevel.common.download.CleanupManager;
import com.bratevel.common.download.DownloadListener;
import com.bratevel.common.download.DownloadTask;
import com.bratevel.common.log.Logger;
import com.bratevel.common.reader.fragment.ifc.IMagzineDetailFragment;
import com.bratevel.common.task.TaskExecutor;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.util.DeviceInfo;
import com.bratevel.common.util.FileSizeUtil;
import com.bratevel.common.util.LoadingDialog;
import com.bratevel.common.view.CollectCallback;
import com.bratevel.common.view.DetailMuluView;
import com.bratevel.common.view.MediaDataLoader;
import com.bratevel.common.view.NewScrollview;
import com.bratevel.common.view.Orientation;
import com.bratevel.common.view.ScrollAnimListener;
import com.bratevel.common.view.ShareDialogListener;
import com.bratevel.common.view.TwoWayView;
import com.bratevel.common.view.XListViewBanner_pic;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.newcustom.view.BookItemRelativeLayout;
import com.bratevel.newcustom.view.MyMaskImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 期刊详情页
 */
public class MagzineDetailFragment extends BaseNewFragment implements
		OnClickListener, ScrollAnimListener, CollectCallback {
	/**
	 * Login state captured once in initView; onHiddenChanged compares it with the current login to
	 * decide whether the detail must be reloaded, since purchase rights shown on the page depend
	 * on it.
	 */
	private boolean isLogined;
	private NewScrollview scrollview;
	TextView introduceTv, openIntroduceTv;
	private XListViewBanner_pic bannerPhotoView;
	private TextView titleTv, captionTv, priceTv;
	private ImageView picIv,collectIv;
	/**
	 * False means the intro is collapsed; openOrCloseIntroduce reads and flips it.
	 */
	private boolean isIntroduceOpen;
	private TextView buyTv;
	DetailMuluView mDetailMuluView;// 精选文章目录
	private RelativeLayout otherTitleLayout, muluTitleLayout, likeTitleLayout;
	BookItemRelativeLayout downloadLayoutYuanban,downloadLayoutTuwen;
	private TextView moreArticalTv, moreOtherTv;
	private ImageView gotoCommentIv, shareIv;
	ImageView recommendIv;
	private ImageView topDownIv;
	private TextView  periodTv, copyrightTv;// 出版周期、版权说明
	private TwoWayView likeView, overView;

	private BaseDialog warnPw;
	PaihangAdapter overAdapter;
	PaihangAdapter likeAdapter;
	/**
	 * Detail of the issue on screen, set by the detail task and by setOverDetailValue; click
	 * handlers check it for null, and background tasks read magazineId and press from it.
	 */
	ContentBean mMagzineSubBean;
	/**
	 * Local download record of the issue, or null when no edition was ever queued. colorIndex
	 * holds the tuwen state and pageCount the yuanban state: -1 not queued, 0 failed or paused, 1
	 * downloading, 2 downloaded, 3 waiting.
	 */
	ReaderSettingsBean mOfflineMagSubBean;
	String cid;
	private MediaDataLoader mCollectControl;
	private BookInfoLoader dManager;
	private MyFileManagerIpmt fIpmt;
	LoadingDialog loadPw;
	DataRepository lManager;
	/**
	 * Each task field holds at most one running request; its cancel helper cancels and clears it
	 * before a new one starts, so an older result is not delivered over a newer one.
	 */
	private AsyncTask loadListItemTask;
	private AsyncTask pushRecommendTask;
	private AsyncTask addRecommendTask;
	private AsyncTask loadCommonInfoTask;
	private AsyncTask loadMagzineBeanTask;
	Dialog dialog;
	/**
	 * 1 when the current user has recommended the issue, any other value shows the "not
	 * recommended" icon; seeded from the detail and changed by addRecommendTask.
	 */
	int isBossRecommend;
	AppSettings dbDao;
	CleanupManager fManager;
	/**
	 * Issue id from the "magId" argument, replaced when another issue is picked in the
	 * other-issues row.
	 */
	String magzineId;
	private View rootView;

	/**
	 * recommendAction 1 adds the recommendation and 0 withdraws it; onClick sends the opposite of
	 * isBossRecommend. A result status of 0 means refused and its message is toasted. Otherwise
	 * the flag follows the action, and adding also offers to push the recommendation through
	 * pushRecommendTask.
	 */
	private void addRecommendTask(final int recommendAction) {
		cancelAddRecommendTask();
		loadPw.showLoading();
		addRecommendTask = new AsyncTask<Void, Void, DeleteResult>() {

			@Override
			protected DeleteResult doInBackground(Void... params) {
				return lManager.editRecommend(magzineId, recommendAction,
						mMagzineSubBean.press);
			}

			@Override
			protected void onPostExecute(DeleteResult result) {
				super.onPostExecute(result);
				loadPw.hideLoading();
				if (!isCancelled() && result != null) {

					// Example: isBossRecommend is 1, onClick sends 0, the server answers status 1,
					// so the flag becomes 0, "已取消" is toasted and the icon switches to the
					// not-recommended image.
					if (0 == result.status) {
						CommonUtils.showToastMessage(act, result.message);
					} else {
						if (0 == recommendAction) {
							isBossRecommend = 0;
							CommonUtils.showToastMessage(act, "已取消");
						} else {
							isBossRecommend = 1;
							new BaseDialog(act) {

								@Override
								public void positiveDo(Dialog dialog) {
									dialog.cancel();
									pushRecommendTask();
								}
							}.show("提示",
									result.message,
									"确定", "取消", false);
						}
						// Runs for both success branches so the icon always matches the new flag.
						refreshRecommendIv();
					}
				}
			}
		};
		addRecommendTask.execute(new Void[0]);
	}

	/**
	 * Cancels any running request with interruption and clears the field; calling it with nothing
	 * running has no effect.
	 */
	private void cancelLoadCommonTask() {
		if (loadCommonInfoTask != null) {
			loadCommonInfoTask.cancel(true);
		}
		loadCommonInfoTask = null;
	}

	private void cancelLoadListItemTask() {
		if (loadListItemTask != null) {
			loadListItemTask.cancel(true);
		}
		loadListItemTask = null;
	}

	private void cancelMagzineTask() {
		if (loadMagzineBeanTask != null) {
			loadMagzineBeanTask.cancel(true);
		}
		loadMagzineBeanTask = null;
	}

	/**
	 * Decides what a tap on one edition's button does, based on that edition's stored state. With
	 * no record, a new download is queued. State 2 opens the reader, 0 resumes, 1 or 3 pauses, and
	 * any other value starts that edition's first download on the existing record. Does nothing
	 * until the detail is loaded.
	 */
	private void clickDownloadBtn(final boolean isTuwen) {
		if (mMagzineSubBean != null) {
			// The record is read from the database on each tap, so the decision uses the state
			// last written by updateState rather than the cached field.
			mOfflineMagSubBean = dbDao.getOfflineBean(mMagzineSubBean.magazineId);
			if (mOfflineMagSubBean == null) {
				loadOfflineBeanTask(mMagzineSubBean,isTuwen);// 新增下载条目
			} else {
				// Fills a missing publisher from the issue's press in memory; gotoReader passes
				// the publisher on to either reader.
				if (TextUtils.isEmpty(mOfflineMagSubBean.getPublisher())) {
					mOfflineMagSubBean.setPublisher(mMagzineSubBean.press);
				}
				// The tuwen state is read from colorIndex and the yuanban state from pageCount;
				// each branch below writes only the tapped edition's field.
				int downloadState,readState;
				if (isTuwen) {
					downloadState = mOfflineMagSubBean.getColorIndex();
				} else {
					downloadState = mOfflineMagSubBean.getPageCount();
				}
				if (downloadState == 2) {// 已下载,阅读期刊
					gotoReader(mOfflineMagSubBean, isTuwen);
				} else if (downloadState == 0) {// 下载失败或已暂停,重新下载
					// Example: a paused download resumes as 1 when canStartNow is true, and is
					// stored as 3 (waiting) when it is false.
					boolean hasWifi = fManager.canStartNow();
					readState = hasWifi ? 1 : 3;
					if (isTuwen) {
						// A tuwen record without its url in note cannot be resumed, so it is
						// rebuilt from a fresh book-info request instead.
						if (mOfflineMagSubBean.getNote() == null) {
							errorCheckOfflineBeanTask(mOfflineMagSubBean,isTuwen);
							return;
						}
						// Download keys are the magazine id for yuanban and "tw" plus the id for
						// tuwen; MyFileManagerIpmt matches callbacks against the same two keys.
						fManager.resumeTask("tw"+mMagzineSubBean.magazineId);
						mOfflineMagSubBean.setColorIndex(readState);
						handlerBookItemView(downloadLayoutTuwen,
								mOfflineMagSubBean, readState, isTuwen);
					} else {
						fManager.resumeTask(mMagzineSubBean.magazineId);
						mOfflineMagSubBean.setPageCount(readState);
						handlerBookItemView(downloadLayoutYuanban,
								mOfflineMagSubBean, readState, isTuwen);
					}
					// The new state is stored so that later refreshes from the database show the
					// same button.
					dbDao.updateState(mMagzineSubBean.magazineId, readState, isTuwen);
				} else if (downloadState == 1
						|| downloadState == 3) {//正在下载或等待
					if (isTuwen) {
						mOfflineMagSubBean.setColorIndex(0);//暂停
						// The record's title holds the magazine id, as stored by
						// loadOfflineBeanTask, so "tw" plus title is the key the tuwen task was
						// started with.
						fManager.pauseTask("tw"+mOfflineMagSubBean.getTitle());
						handlerBookItemView(downloadLayoutTuwen,
								mOfflineMagSubBean, 0, isTuwen);
						
					} else {
						mOfflineMagSubBean.setPageCount(0);
						fManager.pauseTask(mOfflineMagSubBean.getTitle());
						handlerBookItemView(downloadLayoutYuanban,
								mOfflineMagSubBean, 0, isTuwen);
					}
					 // Both pause paths store 0, which the next tap handles as a resume.
					 dbDao.updateState(mOfflineMagSubBean.getTitle(), 0,
					 isTuwen);

				} else {
					// Reached for -1, the edition not yet downloaded on a record that already
					// exists because the other edition created it. A new task is queued with the
					// stored url, and the edition's path is stored on the record.
					String label;
					if (isTuwen) {
						if (mOfflineMagSubBean.getNote() == null) {
							errorCheckOfflineBeanTask(mOfflineMagSubBean,isTuwen);
							return;
						}
						label = CommonUtils
								.getArticlePath(mOfflineMagSubBean.getTitle());
						DownloadTask task=new DownloadTask(
								act, "tw"+mOfflineMagSubBean.getTitle(), mOfflineMagSubBean.getNote(),
								label);
						// As in the resume branch, 1 means the task can run now and 3 means it
						// waits; the button is drawn with that state.
						readState = fManager.canStartNow() ? 1 : 3;
						fManager.addTask(task);
						handlerBookItemView(downloadLayoutTuwen,
								mOfflineMagSubBean, readState, isTuwen);
					} else {
						if (mOfflineMagSubBean.getSource() == null) {
							errorCheckOfflineBeanTask(mOfflineMagSubBean,isTuwen);
							return;
						}
						label = CommonUtils
								.getMagazinePath(mOfflineMagSubBean.getTitle());
						DownloadTask task=new DownloadTask(
								act, mOfflineMagSubBean.getTitle(), mOfflineMagSubBean.getSource(),
								label);
						readState = fManager.canStartNow() ? 1 : 3;
						fManager.addTask(task);
						handlerBookItemView(downloadLayoutYuanban,
								mOfflineMagSubBean, readState, isTuwen);
					}
					// This overload also stores the edition's file path along with the state.
					dbDao.updateState(mOfflineMagSubBean.getTitle(), readState, isTuwen, label);
				}
			}
		}
	}

	/**
	 * Download listener that the download manager holds only while this page is visible. Every
	 * callback is posted to myhander before it touches views. Each compares the task key with the
	 * displayed issue's two keys, so callbacks for other issues change nothing.
	 */
	class MyFileManagerIpmt implements DownloadListener {
		final MagzineDetailFragment fragment;

		MyFileManagerIpmt(MagzineDetailFragment magzineDetailFragment) {
			fragment = magzineDetailFragment;
		}

		@Override
		public void onProgress(final String key, final int percent,
				final String tsize) {
			myhander.post(new Runnable() {

				@Override
				public void run() {
					Logger.error("mg", "tsize : " + tsize + "===>mMagzineSubBean" + mMagzineSubBean + "===>key" + key);
					// Progress is reported for any queued issue; only the displayed issue's keys
					// move a bar.
					if (key != null && mMagzineSubBean != null) {
						
						if (key.equals("tw"+mMagzineSubBean.magazineId)) {
							downloadLayoutTuwen.setProgress(percent);
						} else {
							if (key.equals(mMagzineSubBean.magazineId)) {
								downloadLayoutYuanban.setProgress(percent);
							}
						}
					}
				}
			});
		}

		@Override
		public void onError(DownloadTask task, String error) {
			final String name = task.getKey();
			myhander.post(new Runnable() {

				@Override
				public void run() {
					// A failed task redraws its button in state 0, so the next tap takes the
					// resume branch.
					if (name != null && mMagzineSubBean != null) {
						if (name.equals("tw"+mMagzineSubBean.magazineId)) {
							handlerBookItemView(downloadLayoutTuwen,
									mOfflineMagSubBean, 0, true);
						} else {
							if (name.equals(mMagzineSubBean.magazineId)) {
								handlerBookItemView(downloadLayoutYuanban,
										mOfflineMagSubBean, 0, false);
							}
						}
					}
				}
			});
		}

		@Override
		public void onStart(DownloadTask task, String key) {
			// changeStatus acts only on state 2, so a task start leaves the buttons unchanged;
			// bars move only with onProgress.
			changeStatus(key, 1);
		}

		@Override
		public void onComplete(DownloadTask task) {
			changeStatus(task.getKey(), 2);
		}

		/**
		 * On state 2 for one of the displayed issue's keys, switches that button from download
		 * mode to read mode with reading progress 0.
		 */
		public void changeStatus(final String key, final int state) {
			myhander.post(new Runnable() {

				@Override
				public void run() {
					if (key != null && mMagzineSubBean != null) {
						if (state == 2) {
							if (key.equals("tw"+mMagzineSubBean.magazineId)) {
								// showProgress takes the edition flag first, true for tuwen and
								// false for yuanban, matching handlerBookItemView.
								downloadLayoutTuwen.getReadView().showProgress(true, 0);
								downloadLayoutTuwen.setDownloadMode(false);
							} else {
								if (key.equals(mMagzineSubBean.magazineId)) {
									downloadLayoutYuanban.getReadView().showProgress(false, 0);
									downloadLayoutYuanban.setDownloadMode(false);
								}
							}
						}
					}
				}
			});
		}
	}

	/**
	 * Percent of a partial download: the size of the file now at the edition's path goes to
	 * FileSizeUtil.getPercent, together with the stored downloadTime for tuwen or lastModified for
	 * yuanban.
	 */
	private int getProgress(boolean isTuwen,ReaderSettingsBean mOfflineMagSubBean){
		int progress=0;
		if (isTuwen) {
			String label = CommonUtils.getArticlePath(mOfflineMagSubBean.getTitle());
			progress = FileSizeUtil.getPercent(FileSizeUtil.getFileSize(label), mOfflineMagSubBean.getDownloadTime());
		}else{
			String label = CommonUtils.getMagazinePath(mOfflineMagSubBean.getTitle());
			progress = FileSizeUtil.getPercent(FileSizeUtil.getFileSize(label), mOfflineMagSubBean.getLastModified());
		}
		return progress;
	}
	
	/**
	 * Reading progress shown on a downloaded edition comes from the record: textSize for tuwen,
	 * sortOrder for yuanban.
	 */
	private int getReadProgress(boolean isTuwen,ReaderSettingsBean mOfflineMagSubBean){
		int progress=0;
		if (isTuwen) {
			progress = mOfflineMagSubBean.getTextSize();
		}else{
			progress = mOfflineMagSubBean.getSortOrder();
		}
		
		return progress;
	}
	
	/**
	 * Draws one edition's button from a state. A null record or -1 gives download mode with zero
	 * progress, and 2 gives read mode with reading progress. Any other value (0, 1 or 3) gives
	 * download mode with that state and the on-disk percent from getProgress.
	 */
	final void handlerBookItemView(BookItemRelativeLayout downloadLayout,
			ReaderSettingsBean mOfflineMagSubBean, int state,boolean isTuwen) {
		if (mOfflineMagSubBean == null || state == -1) {// 还未下载
			downloadLayout.getDownloadView().updateState(-1,isTuwen, 0);
			downloadLayout.setDownloadMode(true);
		} else if (state == 2) {// 已下载,阅读期刊
			int progress=getReadProgress(isTuwen, mOfflineMagSubBean);
			downloadLayout.getReadView().showProgress(isTuwen,progress);
			downloadLayout.setDownloadMode(false);
		} else {// 未完成下载
			int progress=getProgress(isTuwen, mOfflineMagSubBean);
			downloadLayout.getDownloadView().updateState(state, isTuwen,progress);
			downloadLayout.setDownloadMode(true);
		}
	}

	/**
	 * Gets the shared repository, settings, download manager and loaders, and reads the arguments;
	 * it must run before any task, since all of them use these fields.
	 */
	private void initData() {
		lManager = DataRepository.getInstance(this.act);
		dbDao = AppSettings.getInstance();
		fManager = CleanupManager.getInstance();// 与下载有关的管理类
		fIpmt = new MyFileManagerIpmt(this);
		mCollectControl = new MediaDataLoader(this.act, lManager, this);

		dManager = new BookInfoLoader(lManager);
		cid = AppPrefs.getCompanyId(this.act);
		Bundle bundle = getArguments();
		// Without arguments, magzineId stays null and neikan stays false.
		if (bundle != null) {
			magzineId = bundle.getString("magId");
			neikan=bundle.getBoolean("neikan");
		}
	}

	/**
	 * Built with the no-argument constructor, so it runs on the thread that created the fragment.
	 * It also carries the posted download callbacks and delayed starts. Any message it receives
	 * only rechecks the intro's line count; setDetailValue sends one 200 ms after setting the
	 * text.
	 */
	Handler myhander = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Example: an intro of 4 lines hides the expand link; 6 or more lines shows it.
			if (introduceTv.getLineCount() < 6) {// 简介不足六行时隐藏展开按钮
				openIntroduceTv.setVisibility(View.GONE);
			} else {
				openIntroduceTv.setVisibility(View.VISIBLE);
			}
		};

	};

	private MyMaskImageView circleOtherIv,circleIntroIv,circleJxIv,circleLikeIv;
	View topBgView;
	/**
	 * True hides the favorite and share buttons after initData reads it from the arguments.
	 */
	private boolean neikan;//判断是否是内刊
	/**
	 * Binds views and listeners and builds the two row adapters, then calls initData. The neikan
	 * check and the delayed first load come after initData because both use values it sets.
	 */
	private void initView() {
		scrollview = (NewScrollview) rootView
				.findViewById(R.id.at_magzine_detail_scroll);
		scrollview.setScrollListener(this);
		introduceTv = (TextView) rootView
				.findViewById(R.id.at_magzine_detail_tv_introduce);//内容详情描述
		titleTv = (TextView) rootView
				.findViewById(R.id.at_magzine_detail_tv_title);//标题
		captionTv = (TextView) rootView
				.findViewById(R.id.at_magzine_detail_tv_caption);//说明
		priceTv = (TextView) rootView
				.findViewById(R.id.at_magzine_detail_tv_price);//价格
		picIv = (ImageView) rootView.findViewById(R.id.at_magzine_detail_iv_pic);//封面
		openIntroduceTv = (TextView) rootView
				.findViewById(R.id.at_magzine_detail_tv_open);//展开简介
		openIntroduceTv.setOnClickListener(this);
		openIntroduceTv.setTextColor(CommonUtils.getThemeColor(act));
		
		bannerPhotoView=(XListViewBanner_pic) rootView.findViewById(R.id.view_photo_wall_banner);//多张详情大图
		bannerPhotoView.setRatio(6);
		bannerPhotoView.resizeLayout(0);
		buyTv = (TextView) rootView.findViewById(R.id.at_magzine_detail_tv_buysingle);//购买按钮
		buyTv.setOnClickListener(this);
		
		buyTv.setBackgroundColor(CommonUtils.getThemeColor(act));
		
		downloadLayoutYuanban = (BookItemRelativeLayout) rootView
				.findViewById(R.id.at_magzine_detail_tv_download_yuanban);//原版下载
		downloadLayoutTuwen = (BookItemRelativeLayout) rootView
				.findViewById(R.id.at_magzine_detail_tv_download_tuwen);//图文下载
		downloadLayoutYuanban.getDownloadView().refreshColors();
		downloadLayoutTuwen.getDownloadView().refreshColors();
		downloadLayoutYuanban.setOnClickListener(this);
		downloadLayoutTuwen.setOnClickListener(this);
		likeView = (TwoWayView) rootView
				.findViewById(R.id.at_magzine_detail_twoview_like);//精彩内容左右推
		overView = (TwoWayView) rootView
				.findViewById(R.id.at_magzine_detail_twoview_over);
		likeView.setOrientation(Orientation.HORIZONTAL);
		overView.setOrientation(Orientation.HORIZONTAL);
		// Flag 0 is the ranking row (titles; a tap opens another detail through the host). Flag 1
		// is the other-issues row (issue captions; a tap switches this page in place).
		likeAdapter = new PaihangAdapter(this,0);
		likeView.setAdapter(likeAdapter);
		overAdapter = new PaihangAdapter(this,1);
		overView.setAdapter(overAdapter);
		gotoCommentIv = (ImageView) rootView
				.findViewById(R.id.at_magzine_detail_iv_comment);
		gotoCommentIv.setOnClickListener(this);//评论
		collectIv = (ImageView) rootView
				.findViewById(R.id.at_magzine_detail_iv_love);
		collectIv.setOnClickListener(this);//收藏
		shareIv = (ImageView) rootView
				.findViewById(R.id.at_magzine_detail_iv_share);
		shareIv.setOnClickListener(this);//分享
		topDownIv = (ImageView) rootView
				.findViewById(R.id.at_magzine_detail_iv_topdown);
		topDownIv.setOnClickListener(this);
		recommendIv = (ImageView) rootView
				.findViewById(R.id.at_magzine_detail_iv_recommend);
		recommendIv.setOnClickListener(this);//推荐
		
		periodTv = (TextView) rootView
				.findViewById(R.id.at_magzine_detail_tv_period);//出版周期
		copyrightTv = (TextView) rootView
				.findViewById(R.id.at_magzine_detail_tv_copyright);//版权说明
		moreArticalTv = (TextView) rootView
				.findViewById(R.id.at_magzine_detail_tv_more_jx);//更多精选文章
		moreArticalTv.setOnClickListener(this);
		
		moreArticalTv.setTextColor(CommonUtils.getThemeColor(act));
		
		moreOtherTv = (TextView) rootView
				.findViewById(R.id.at_magzine_detail_tv_more_otherperiod);//更多期刊
		moreOtherTv.setTextColor(CommonUtils.getThemeColor(act));
		
		moreOtherTv.setOnClickListener(this);
		loadPw = new LoadingDialog(act);
		muluTitleLayout = (RelativeLayout) rootView
				.findViewById(R.id.at_magzine_detail_layout_jx);//精华文章
		mDetailMuluView = (DetailMuluView) rootView
				.findViewById(R.id.at_magzine_detail_mulu);//目录
		otherTitleLayout = (RelativeLayout) rootView
				.findViewById(R.id.at_magzine_detail_layout_other);
		likeTitleLayout = (RelativeLayout) rootView
				.findViewById(R.id.at_magzine_detail_layout_like);//精彩内容
		// Stored here so that a login or logout made while the page was hidden can be detected
		// later.
		isLogined = AppPrefs.getUsername(act) != null;//判断是否已登录
		topBgView = rootView.findViewById(R.id.at_magzine_top_layout);
		circleOtherIv = (MyMaskImageView) rootView.findViewById(R.id.at_magzine_detail_iv_circle_otherperiod);
		circleIntroIv = (MyMaskImageView) rootView.findViewById(R.id.at_magzine_detail_iv_circle_intro);
		circleJxIv =	(MyMaskImageView) rootView.findViewById(R.id.at_magzine_detail_iv_circle_jx);
		circleLikeIv =(MyMaskImageView) rootView.findViewById(R.id.at_magzine_detail_iv_circle_like);
		circleOtherIv.setMaskedImageResource(R.drawable.ic_small_circle, true);
		circleIntroIv.setMaskedImageResource(R.drawable.ic_small_circle, true);
		circleJxIv.setMaskedImageResource(R.drawable.ic_small_circle, true);//精品
		circleLikeIv.setMaskedImageResource(R.drawable.ic_small_circle, true);//喜欢
		setTopbarTitle("", rootView);
		initData();
		if(neikan){
			collectIv.setVisibility(View.GONE);
			shareIv.setVisibility(View.GONE);
		}else{
			collectIv.setVisibility(View.VISIBLE);
			shareIv.setVisibility(View.VISIBLE);
		}
		// First detail load with action 0, which also loads both rows, scheduled 360 ms after the
		// views are bound.
		myhander.postDelayed(
				new Runnable() {
					
					@Override
					public void run() {
						loadMagzineBeanTask(magzineId, cid, 0);
					}
				},360);
	}

	/**
	 * action 0 is a full load that also requests both rows; action 1 is used when switching issue
	 * from the other-issues row and leaves the rows as they are. A null result toasts a no-network
	 * or empty-result message, depending on connectivity.
	 */
	final void loadMagzineBeanTask(final String magId, final String cid,
			final int action) {
		loadPw.showLoading();
		cancelMagzineTask();
		loadMagzineBeanTask = new AsyncTask<Void, Void, SectionBean>() {
			@Override
			protected SectionBean doInBackground(Void... params) {
				return lManager.loadMagazineDetail(magId, cid);
			}

			@Override
			protected void onPostExecute(SectionBean result) {
				super.onPostExecute(result);
				loadPw.hideLoading();
				if (!isCancelled()) {
					if (result == null) {
						if (!CommonUtils.isNetworkAvailable(act)) {//判断网络
							CommonUtils
									.showToastResource(act, R.string.tip_no_net);
						} else {
							CommonUtils.showToastResource(act,
									R.string.tip_result_null_tip);
						}
					} else {
						if (result != null) {
							// The bean is stored before the section checks, so a result that is
							// not displayed still becomes the issue used by later taps.
							mMagzineSubBean = result.detail;
						}
						// A sectionId of 0 toasts sectionName and leaves the page unfilled;
						// otherwise the page is filled only when TipDialog.showTip returns false.
						if (result.sectionId == 0) {
							CommonUtils.showToast(result.sectionName, act);
						} else {
							if (!(new TipDialog(act).showTip(
									result.sectionName, result.sectionId))) {
								setDetailValue(action);//只要有正常数据就显示
							}
						}
					}
				}
			}
		};
		loadMagzineBeanTask.execute(new Void[0]);
	}

	/**
	 * Collapsed shows six lines ending in an ellipsis; expanding calls setSingleLine(false), which
	 * lifts that line limit. The flag is flipped last, so afterwards it describes the state just
	 * shown.
	 */
	private void openOrCloseIntroduce() {
		if (isIntroduceOpen) {
			openIntroduceTv.setText(getResources().getString(
					R.string.open_introduce));
			introduceTv.setEllipsize(TextUtils.TruncateAt.END);
			introduceTv.setMaxLines(6);
		} else {
			openIntroduceTv.setText(getResources().getString(
					R.string.close_introduce));
			introduceTv.setEllipsize(null);
			introduceTv.setSingleLine(false);
		}
		isIntroduceOpen = !isIntroduceOpen;
	}

	/**
	 * Pushes the current issue's recommendation for its press. Status 0 toasts the server message,
	 * any other status toasts a fixed success string, and a null result shows nothing.
	 */
	final void pushRecommendTask() {
		cancelPushRecommendTask();
		loadPw.showLoading();

		pushRecommendTask = new AsyncTask<Void, Void, DeleteResult>() {
			@Override
			protected DeleteResult doInBackground(Void... params) {
				return lManager.pushRecommend(magzineId, mMagzineSubBean.press);
			}

			@Override
			protected void onPostExecute(DeleteResult result) {
				super.onPostExecute(result);
				loadPw.hideLoading();
				if (!isCancelled()) {
					if (result != null) {
						if (0 == result.status) {
							CommonUtils.showToastMessage(act, result.message);
						} else {
							CommonUtils.showToastMessage(
									act,
									getResources().getString(
											R.string.push_boss_success));
						}
					}
				}
			}
		};
		pushRecommendTask.execute(new Void[0]);
	}

	/**
	 * Redraws both edition buttons from one record; a null record shows both in state -1.
	 */
	private void refreshDownloadBtnState(ReaderSettingsBean mOfflineMagSubBean) {
		refreshDownloadBtnState(mOfflineMagSubBean, true);
		refreshDownloadBtnState(mOfflineMagSubBean, false);
	}
	
	final void refreshDownloadBtnState(ReaderSettingsBean mOfflineMagSubBean,boolean isTuwen) {
		// Defaults to -1 so a missing record draws the plain download button.
		int state = -1;
		if (isTuwen) {
			if (mOfflineMagSubBean != null) {
				state = mOfflineMagSubBean.getColorIndex();
			}
			handlerBookItemView(downloadLayoutTuwen, mOfflineMagSubBean,
					state,true);
		}else{
			if (mOfflineMagSubBean != null) {
				state = mOfflineMagSubBean.getPageCount();
			}
			handlerBookItemView(downloadLayoutYuanban, mOfflineMagSubBean,
					state,false);
		}
	}

	final void refreshRecommendIv() {
		if (isBossRecommend == 1) {
			recommendIv.setImageResource(R.drawable.ic_recommend_yes);
		} else {
			recommendIv.setImageResource(R.drawable.ic_recommend_no);
		}
	}
	private boolean hidden=true;
	/**
	 * Fills the whole page from mMagzineSubBean. Button visibility is decided by purchased, hasArt
	 * and hasArtFile. The download states come from the local record, and action 0 also requests
	 * both rows.
	 */
	final void setDetailValue(int action) {
		if (mMagzineSubBean != null) {
			isBossRecommend = mMagzineSubBean.isBossRecommend;
			// boss 1 shows the recommend icon. The one-time tip flag is cleared before the popup
			// is shown 300 ms later, so the tip appears at most once.
			if (mMagzineSubBean.boss == 1) {
				recommendIv.setVisibility(View.VISIBLE);

				if ((AppPrefs.isBossRecommend(act))) {
					final RecommendPopup tipPopup = new RecommendPopup(act,
							false);
					AppPrefs.setBossRecommend(act, false);
					myhander.postDelayed(new Runnable() {

						@Override
						public void run() {
							tipPopup.show(recommendIv, act.getResources()
									.getString(R.string.tip_boss_recommend));
						}
					}, 300);
				}

			} else {
				recommendIv.setVisibility(View.GONE);
			}

			refreshRecommendIv();
			introduceTv.setText(mMagzineSubBean.des);//期刊内容描述
			titleTv.setText(mMagzineSubBean.title);//期刊标题
			captionTv.setText(mMagzineSubBean.issue);//期刊说明
			periodTv.setText("周期：  " + mMagzineSubBean.period);//期刊周期
			if (mMagzineSubBean.copyright != null && mMagzineSubBean.copyright.length() > 0) {
				copyrightTv.setText("版权：  " + mMagzineSubBean.copyright);//期刊版权
			} else {
				copyrightTv.setText("");
			}
			if (mMagzineSubBean.media != null && mMagzineSubBean.media.size()>0) {
				
				bannerPhotoView.setVisibility(View.VISIBLE);
				bannerPhotoView.setData(mMagzineSubBean.media,false);
				
			}else{
				bannerPhotoView.setVisibility(View.GONE);
			}
			ImageHelper.displayImageDirect(picIv, mMagzineSubBean.thumbnail);//设置封面
			ImageHelper.displayView(topBgView, mMagzineSubBean.thumbnail);
			if (action == 0 && !"1".equals(mMagzineSubBean.purchased)) { // 没有下载权限时显示购买按钮
				downloadLayoutYuanban.setVisibility(View.GONE);
				downloadLayoutTuwen.setVisibility(View.GONE);
				buyTv.setVisibility(View.VISIBLE);
				moreArticalTv.setVisibility(View.GONE);
			}
			if (action != 0 || "1".equals(mMagzineSubBean.purchased)) { // 否则显示原版下载按钮
				buyTv.setVisibility(View.GONE);
				downloadLayoutYuanban.setVisibility(View.VISIBLE);
			}
			// This block sets the final visibility of the buy and download buttons from
			// purchased alone, whatever the two blocks above set. "1" means the user may
			// download.
			if ("1".equals(mMagzineSubBean.purchased)) {// 獲得下載權限
				downloadLayoutYuanban.setVisibility(View.VISIBLE);
				downloadLayoutTuwen.setVisibility(View.VISIBLE);
				buyTv.setVisibility(View.GONE);
				// hasArt 1 means a featured catalog exists: its section and the "more" link are
				// shown and the catalog is loaded. With 0, the section and the tuwen button are
				// hidden.
				if (1 == mMagzineSubBean.hasArt) { // 有精选
					setJxArticalShowState(true);
					moreArticalTv.setVisibility(View.VISIBLE);//显示更多
					loadArticalTask(false);
				} else {
					setJxArticalShowState(false);
					downloadLayoutTuwen.setVisibility(View.GONE);
				}
			} else {// 没有权限
				downloadLayoutYuanban.setVisibility(View.GONE);
				downloadLayoutTuwen.setVisibility(View.GONE);
				buyTv.setVisibility(View.VISIBLE);
				// Without purchase, the catalog is still shown as a preview, but the "more" link
				// is INVISIBLE and keeps its space.
				if (1 == mMagzineSubBean.hasArt) { // 有精选
					muluTitleLayout.setVisibility(View.VISIBLE);
					mDetailMuluView.setVisibility(View.VISIBLE);
					moreArticalTv.setVisibility(View.INVISIBLE);//不显示更多
					loadArticalTask(false);
				} else {
					muluTitleLayout.setVisibility(View.GONE);
					mDetailMuluView.setVisibility(View.GONE);
					downloadLayoutTuwen.setVisibility(View.GONE);
				}
			}

			// Example: purchased "1", hasArt 1 and hasArtFile 0 show the yuanban button, the
			// catalog and the "more" link, but hide tuwen.
			if (mMagzineSubBean.hasArtFile == 0) {
				downloadLayoutTuwen.setVisibility(View.GONE);//没有图文版
			}

			// The price text is always built, but it is shown only when showPrice is 1.
			priceTv.setText("价格：￥" + mMagzineSubBean.price + "元");
			if (mMagzineSubBean.showPrice == 1) {
				priceTv.setVisibility(View.VISIBLE);
			} else {
				priceTv.setVisibility(View.GONE);
			}

			// Button states come from the local download record, not from the server detail.
			mOfflineMagSubBean = dbDao.getOfflineBean(mMagzineSubBean.magazineId);
			refreshDownloadBtnState(mOfflineMagSubBean);//刷新下载按钮

			// Queries the favorite state; the answer arrives in collectQueryComplete.
			mCollectControl.loadWithIds(mMagzineSubBean.magazineId, "magazine",
					"favorite");
			// Only action 0 reloads the two rows, so switching issue from the other-issues row
			// keeps them.
			if (action == 0) {

				loadCommonInfo(false, "list");
			}
			
			// The handler ignores the message code and only rechecks the intro's line count once
			// the new text has been set.
			myhander.sendEmptyMessageDelayed(0, 200);
		}
	}

	/**
	 * The title layout and its list are shown or hidden together, so an empty section leaves no
	 * header behind.
	 */
	final void setJxArticalShowState(boolean isShow) {//精选文章
		if (isShow) {
			muluTitleLayout.setVisibility(View.VISIBLE);
			mDetailMuluView.setVisibility(View.VISIBLE);
		} else {
			muluTitleLayout.setVisibility(View.GONE);
			mDetailMuluView.setVisibility(View.GONE);
		}
	}

	/**
	 * Ranking row, filled by the "ranking" request in loadCommonInfo.
	 */
	final void setLikeShowState(boolean isShow) {//精彩文章
		if (isShow) {
			likeTitleLayout.setVisibility(View.VISIBLE);
			likeView.setVisibility(View.VISIBLE);
		} else {
			likeTitleLayout.setVisibility(View.GONE);
			likeView.setVisibility(View.GONE);
		}
	}

	/**
	 * Other-issues row, filled by the "list" request in loadCommonInfo.
	 */
	final void setOtherShowState(boolean isShow) {//其他期刊
		if (isShow) {
			otherTitleLayout.setVisibility(View.VISIBLE);
			overView.setVisibility(View.VISIBLE);
		} else {
			otherTitleLayout.setVisibility(View.GONE);
			overView.setVisibility(View.GONE);
		}
	}

	/**
	 * Scrolls to the top and swaps issue and id before the reload, so taps made during loading
	 * already target the new issue; action 1 keeps both rows.
	 */
	final void setOverDetailValue(ContentBean item) {
		scrollview.scrollTo(0, 0);
		mMagzineSubBean = item;//点击后切换的主要的期刊页面
		magzineId=item.magazineId;
		loadMagzineBeanTask(mMagzineSubBean.magazineId, cid, 1);
		mCollectControl.loadWithIds(mMagzineSubBean.magazineId, "magazine", "favorite");
	}

	/**
	 * The dialog is kept in chooseDialog so the listener's closeDialog can dismiss it; nothing
	 * happens before the detail is loaded.
	 */
	private void share() {
		if (mMagzineSubBean != null) {
			chooseDialog = new ShareDialog(act, new ShareDialogListener() {
				
				@Override
				public void closeDialog() {
					chooseDialog.dismiss();
				}
			});
			chooseDialog.showShareBean(mMagzineSubBean);
		}
	}

	ShareDialog chooseDialog;

	/**
	 * Confirming cancels the dialog and asks the host to open login.
	 */
	private void showLoginDialog() {
		new BaseDialog(act) {
			@Override
			public void positiveDo(Dialog dialog) {
				dialog.cancel();
				gotoLogin();
			}
		}.show("提示", getResources().getString(R.string.tip_login), "确定", "取消",
				true);
	}

	/**
	 * Shown when ImageHelper.isImageLoadAllowed is false; it only asks the user to acknowledge,
	 * and nothing is queued.
	 */
	private void showWifiDownloadTip() {
		new BaseDialog(act) {
			@Override
			public void positiveDo(Dialog dialog) {
				dialog.cancel();
			}
		}.showTip("提示",
				act.getResources().getString(R.string.click_download_tip),
				"我知道了", false);
	}

	public void cancelAddRecommendTask() {
		if (addRecommendTask != null) {
			addRecommendTask.cancel(true);
		}
		addRecommendTask = null;
	}

	public void cancelPushRecommendTask() {
		if (pushRecommendTask != null) {
			pushRecommendTask.cancel(true);
		}
		pushRecommendTask = null;
	}

	/**
	 * Switches the content background between the night and white colors according to the read
	 * mode, then refreshes the catalog and both rows so their items redraw.
	 */
	@Override
	public void changeNight() {
		View contentLayout = rootView.findViewById(R.id.content_layout);
		if (contentLayout != null) {
			if (AppPrefs.isReadModel(getActivity())) {
				contentLayout.setBackgroundColor(getResources().getColor(
						R.color.read_night_bg_black));
			} else {
				contentLayout.setBackgroundColor(getResources().getColor(
						R.color.white));
			}
		}
	
		if (mDetailMuluView != null) {
			mDetailMuluView.refresh();
		}
		if (likeAdapter != null) {
			likeAdapter.notifyDataSetChanged();
		}
		if (overAdapter != null) {
			overAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Forwards to the host through iset cast to IMagzineDetailFragment; with no host set, the call
	 * does nothing.
	 */
	public void clickMagzineDetailByMagId(String magId) {
		if (iset != null) {
			((IMagzineDetailFragment) iset).clickMagzineDetailByMagId(magId);
		}
	}

	public void clickMoreArticalByMagId(String magzineId, String magzineName,
			boolean isMulu, String pressName) {
		if (iset != null) {
			((IMagzineDetailFragment) iset).clickMoreArticalByMagId(magzineId,
					magzineName, isMulu, pressName);
		}
	}

	/**
	 * Status 0 means the favorite was removed, any other value means it was added; the icon and
	 * the toast follow.
	 */
	@Override
	public void collectControlComplete(int status, int state) {
		if (status == 0) {
			collectIv.setImageResource(R.drawable.ic_love);
			CommonUtils.showToastResource(act,
					R.string.tip_collect_cancel_success);
		} else {
			collectIv.setImageResource(R.drawable.ic_love_fill);
			CommonUtils.showToastResource(act,
					R.string.tip_collect_add_success);
		}
	}

	/**
	 * Status 0 means not favorited, and the empty heart icon is shown.
	 */
	@Override
	public void collectQueryComplete(int status, int state, int isAddDownFolder) {
		if (status == 0) {
			collectIv.setImageResource(R.drawable.ic_love);// 没有收藏的情况
		} else {
			collectIv.setImageResource(R.drawable.ic_love_fill);// 已经收藏的情况
		}
	}

	/**
	 * Set to 1 when the VIP purchase is started; doLogin then refreshes the login when the
	 * purchase screen returns with RESULT_OK.
	 */
	int action = 0;// 为 1 时返回后重新登录

	/**
	 * Runs on TaskExecutor and logs in again with the saved credentials. A returned uid clears the
	 * cache directory. Saving the user is posted to mHandler, the thread that created the
	 * fragment.
	 */
	Runnable loginRun = new Runnable() {

		@Override
		public void run() {
			String username = AppPrefs.getUsername(act);
			String password = AppPrefs.getPassword(act);
			final UserBean user = lManager.login(username, password);
			if (user != null) {
				if (user.uid != null) {
					AssetReader copy = new AssetReader();
					copy.clearDir(CommonUtils.getCacheDirPath());
				}
			}
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					if (act != null) {
						AppPrefs.saveUserInfo(act, user);
					}
				}
			});
		}
	};
	Handler mHandler = new Handler();

	/**
	 * Refreshes the login only after the VIP purchase flow set action to 1.
	 */
	public void doLogin() {
		if (action == 1) {
			TaskExecutor.execute(loginRun);
		}
	}

	/**
	 * Used when an existing record lacks its download url (note for tuwen, source for the
	 * original). It fetches book info again by the stored id and publisher, copies the stored
	 * fields onto the fresh bean, and updates the state and the edition's path instead of inserting.
	 */
	public void errorCheckOfflineBeanTask(final ReaderSettingsBean msbean, final boolean isTuwen) {
		// A device id is required; when ImageHelper.isImageLoadAllowed is false, the wifi tip is
		// shown instead and nothing is queued.
		if (DeviceInfo.getDeviceId(act) == null) {
			CommonUtils.showToastMessage(act, "无法获取到机器识别码...");
		} else {
			if (!ImageHelper.isImageLoadAllowed(act)) {
				showWifiDownloadTip();
			} else {
				dManager.load(msbean.getTitle(), msbean.getPublisher(),
						new BookInfoCallback() {

							@Override
							public void onPostLoad(CityBean result) {
								loadPw.hideLoading();
								if (result != null && result.type == 1) {
									ReaderSettingsBean offline = result.info;
									// The author field holds the time of the rebuild as a
									// millisecond string.
									offline.setAuthor(System
											.currentTimeMillis() + "");
									Logger.info(
											"date",
											"date = "
													+ offline
															.getAuthor());
									offline.setTitle(msbean
											.getTitle());
									offline.setPublisher(msbean
											.getPublisher());
									offline.setIsbn(msbean.getIsbn());
									offline.setLanguage(msbean
											.getLanguage());
									offline.setDate(msbean.getDate());
									offline.markRead();
									offline.setProgress(msbean
											.getProgress());
									if (isTuwen) {
										if (offline.getNote() == null) {
											CommonUtils
													.showToastResource(
															act,
															R.string.down_error_url);
											return;
										}
										String label = CommonUtils
												.getArticlePath(offline
														.getTitle());
										offline.setLabel(label);
										// As elsewhere, 1 means the task can start now and 3 means
										// it waits in the queue.
										if (fManager.canStartNow()) {
											offline.setColorIndex(1);
										} else {
											offline.setColorIndex(3);
										}
										// State and path are written under the current record's
										// title, which is the displayed issue's id.
										dbDao.updateState(mOfflineMagSubBean.getTitle(),
												offline.getColorIndex(), isTuwen, label);
										DownloadTask task=new DownloadTask(
												act, "tw"+msbean.getTitle(),
												offline.getNote(), label);
										fManager
												.addTask(task);
										CommonUtils.showToast("已添加下载...",
												act);
									} else {
										if (offline.getSource() == null) {
											CommonUtils
													.showToastResource(
															act,
															R.string.down_error_url);
											return;
										}
										String label = CommonUtils
												.getMagazinePath(msbean
														.getTitle());
										offline.setCover(label);
										
										if (fManager.canStartNow()) {
											offline.setPageCount(1);
										} else {
											offline.setPageCount(3);
										}
										dbDao.updateState(mOfflineMagSubBean.getTitle(),
												offline.getPageCount(), isTuwen, label);
										DownloadTask task=new DownloadTask(
												act, msbean.getTitle(),
												offline.getSource(), label);
										fManager
												.addTask(task);
										CommonUtils.showToast("已添加下载...",
												act);
									}
									// Only the button is redrawn from the rebuilt bean;
									// clickDownloadBtn re-reads the database on the next tap, so
									// the cached field is not needed.
									refreshDownloadBtnState(offline,isTuwen);
								} else {
									// A result of a type other than 1 toasts its name; a null
									// result toasts a connection failure.
									if (result != null) {
										CommonUtils.showToast(result.name, act);
									} else {
										CommonUtils.showToast("服务器连接失败", act);
									}
								}
							}

							@Override
							public void onPreLoad() {
								loadPw.showLoading();
							}
						});
			}
		}
	}

	public void gotoCompanyCardInput() {
		if (iset != null) {
			((IMagzineDetailFragment) iset).gotoCompanyCardInput();
		}
	}

	public void gotoCompanyCardOpen(CompanyCardInfo cardInfo) {
		if (iset != null) {
			((IMagzineDetailFragment) iset).gotoCompanyCardOpen(cardInfo);
		}
	}

	public void gotoLogin() {
		if (iset != null) {
			((IMagzineDetailFragment) iset).gotoLogin();
		}
	}

	public void gotoMagzineListByMagId(String magzineId, String magzineName,
			String pressName, String sectionId) {

		if (iset != null) {
			((IMagzineDetailFragment) iset).gotoMagzineListByMagId(magzineId,
					magzineName, pressName, sectionId);
		}
	}

	/**
	 * 跳转到阅读器
	 */
	public void gotoReader(ReaderSettingsBean item, boolean isTuwen) {
		// Opens a reader only when that edition's state is 2, and otherwise returns silently. For
		// records made by loadOfflineBeanTask, language holds the issue title and cover holds the
		// local yuanban file path.
		if (isTuwen) {
			if (item.getColorIndex() == 2) {// 跳转到图文
				ActivityNavigator.openReaderMagBrand(act, item.getTitle(),
						item.getPublisher());
			}
		} else {
			if (item.getPageCount() == 2) {// 跳转到原版期刊
				ActivityNavigator.openMuPdf(act, item.getTitle(),item.getLanguage(), item.getCover(),item.getPublisher());
			}
		}
	}

	/**
	 * Loads the featured-article catalog of the current issue. The purchased flag goes to
	 * setCatalog, and an empty, null or failed result hides the section.
	 */
	public void loadArticalTask(boolean isRefresh) {//加载精选文章
		cancelLoadListItemTask();
		loadListItemTask = new AsyncTask<Void, Void, ShelfBean>() {
			@Override
			protected ShelfBean doInBackground(Void... params) {
				return lManager.loadMagazineList(mMagzineSubBean.magazineId);
			}

			@Override
			protected void onPostExecute(ShelfBean result) {
				super.onPostExecute(result);
				if (!isCancelled() && result != null) {
					if (result.items != null && result.items.size() != 0) {
						setJxArticalShowState(true);
						mDetailMuluView
								.setCatalog(result, "1"
										.equals(mMagzineSubBean.purchased),
										mMagzineSubBean.magazineId);
						// 数据绑定到目录ui上
					} else {
						setJxArticalShowState(false);
					}
				} else {
					setJxArticalShowState(false);
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
		};
		loadListItemTask.execute(new Void[0]);
	}

	/**
	 * Runs as a two-step chain scoped to the current issue's press. The "list" request fills the
	 * other-issues row and then starts "ranking", which fills the ranking row. Any other styleId
	 * shows no result.
	 */
	public void loadCommonInfo(boolean isRefresh, final String styleId) {
		cancelLoadCommonTask();

		loadCommonInfoTask = new AsyncTask<Void, Void, ChannelListBean>() {
			@Override
			protected ChannelListBean doInBackground(Void... params) {
				return lManager.loadContent(mMagzineSubBean.press, styleId,
						"http://reader-api.example/v1/magazine/sortinfo");
			}

			@Override
			protected void onPostExecute(ChannelListBean result) {
				super.onPostExecute(result);
				if (!isCancelled()) {
					if ("list".equals(styleId)) {
						if (result != null) {
							if (result.items != null && result.items.size() != 0) {
								setOtherShowState(true);
								overAdapter
										.setOverData(result.items, mMagzineSubBean);
							} else {
								setOtherShowState(false);
							}
						} else {
							setOtherShowState(false);
						}
						// The ranking request starts even when the list request failed, so the
						// ranking row is still tried; because the list task has already delivered
						// its result, replacing loadCommonInfoTask drops nothing.
						loadCommonInfo(false, "ranking");
					} else if ("ranking".equals(styleId)) {
						if (result != null) {
							if (result.items != null && result.items.size() != 0) {
								setLikeShowState(true);
								likeAdapter.setData(result.items);
							} else {
								setLikeShowState(false);
							}
						} else {
							setLikeShowState(false);
						}
					}
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
		};
		loadCommonInfoTask.execute(new Void[0]);
	}

	/**
	 * Creates the local record for an issue with no record yet. It fetches book info and maps
	 * detail fields onto it: title = magazine id, publisher = press, isbn = thumbnail, language =
	 * title, date = issue, progress = hasArtFile. It then inserts the record and queues the tapped
	 * edition.
	 */
	public void loadOfflineBeanTask(final ContentBean msbean, final boolean isTuwen) {
		if (DeviceInfo.getDeviceId(act) == null) {
			CommonUtils.showToastMessage(act, "无法获取到机器识别码...");
		} else {
			if (!ImageHelper.isImageLoadAllowed(act)) {
				showWifiDownloadTip();
			} else {
				dManager.load(msbean.magazineId, msbean.press, new BookInfoCallback() {

					@Override
					public void onPostLoad(CityBean result) {
						loadPw.hideLoading();
						if (result != null && result.type == 1) {
							ReaderSettingsBean offline = result.info;
							offline.setAuthor(System.currentTimeMillis() + "");
							Logger.info(
									"date",
									"date = "
											+ offline.getAuthor());
							offline.setTitle(msbean.magazineId);
							offline.setPublisher(msbean.press);
							offline.setIsbn(msbean.thumbnail);
							offline.setLanguage(msbean.title);
							offline.setDate(msbean.issue);
							offline.markRead();
							offline.setProgress(msbean.hasArtFile);
							if (isTuwen) {
								if (offline.getNote() == null) {
									CommonUtils
											.showToastMessage(
													act,
													act.getResources()
															.getString(
																	R.string.down_error_url));
									return;
								}
								String label = CommonUtils
										.getArticlePath(offline
												.getTitle());
								offline.setLabel(label);
							
								if (fManager.canStartNow()) {
									offline.setColorIndex(1);
								} else {
									offline.setColorIndex(3);
								}
								// The other edition starts at -1, so a later tap on it takes the
								// clickDownloadBtn branch that starts a first download on this
								// existing record.
								offline.setPageCount(-1);
								// The record is inserted before the task is queued, so a later tap
								// finds it and takes the state branches instead of inserting
								// again.
								dbDao.insert(offline);
							
								Logger.error("mg",
										"osb.fileLength: "
												+ offline.getLastModified());
								DownloadTask task=new DownloadTask(
										act, "tw"+msbean.magazineId,
										offline.getNote(), label);
								fManager.addTask(task);
								CommonUtils.showToast("已添加下载...", act);
							} else {
								if (offline.getSource() == null) {
									CommonUtils
											.showToastMessage(
													act,
													act.getResources()
															.getString(
																	R.string.down_error_url));
									return;
								}
								String label = CommonUtils
										.getMagazinePath(msbean.magazineId);
								offline.setCover(label);
							
								if (fManager.canStartNow()) {
									offline.setPageCount(1);
								} else {
									offline.setPageCount(3);
								}
								offline.setColorIndex(-1);
								dbDao.insert(offline);
							
								Logger.error("mg",
										"osb.fileLength: "
												+ offline.getLastModified());
								DownloadTask task=new DownloadTask(
										act, msbean.magazineId,
										offline.getSource(), label);
								fManager.addTask(task);
								CommonUtils.showToast("已添加下载...", act);
							}
							refreshDownloadBtnState(offline,isTuwen);
						} else {
							if (result != null) {
								CommonUtils.showToast(result.name, act);
							} else {
								CommonUtils.showToast("服务器连接失败", act);
							}
						}
					}

					@Override
					public void onPreLoad() {
						loadPw.showLoading();
					}
				});
			}
		}
	}

	/**
	 * Views are bound here, after onCreateView has inflated rootView.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	/**
	 * Request code 80 reloads the detail; otherwise a RESULT_OK (-1) result reloads it and calls
	 * doLogin. Nothing happens before an issue is loaded.
	 */
	@Override
	public void onActivityResult(int arg0, int resultCode, Intent arg1) {
		super.onActivityResult(arg0, resultCode, arg1);
		if (act != null) {
			if (mMagzineSubBean != null && mMagzineSubBean.magazineId != null) {
				if (arg0 == 80) {
					loadMagzineBeanTask(mMagzineSubBean.magazineId, cid, 0);
				} else if (resultCode == -1) {
					loadMagzineBeanTask(mMagzineSubBean.magazineId, cid, 0);
					doLogin();// 重新登录
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.at_magzine_detail_iv_topdown:
			ActivityNavigator.openBookShelfDetail(act, 0, null, null, null);
			break;
		case R.id.at_magzine_detail_iv_recommend:
			// Toggles the recommendation: recommended sends 0 (withdraw), anything else sends 1
			// (add).
			if (isBossRecommend == 1) {
				addRecommendTask(0);
			} else {
				addRecommendTask(1);
			}
			break;
		case R.id.at_magzine_detail_iv_love:
			if (mMagzineSubBean != null) {
				// Favorite and buy both require a logged-in user, checked through the saved
				// username.
				if (AppPrefs.getUsername(act) == null) {
					showLoginDialog();
				} else {
					mCollectControl.reload(mMagzineSubBean.magazineId, "magazine",
							"favorite");
				}
			}
			break;
		case R.id.at_magzine_detail_iv_comment:
			if (mMagzineSubBean != null) {
				ActivityNavigator.openComment(act, mMagzineSubBean.magazineId, 0);
			}
			break;
		case R.id.at_magzine_detail_iv_share:
			share();
			break;
		case R.id.at_magzine_detail_tv_buysingle:
			if (mMagzineSubBean != null) {

				if (AppPrefs.getUsername(act) == null) {
					showLoginDialog();
				} else {
					// A null postal code hides the offline-order option in the pay dialog.
					showPayChooseDialog(mMagzineSubBean.magazineId, null);
				}

			}
			break;
		case R.id.at_magzine_detail_tv_download_yuanban:
			clickDownloadBtn(false);
			break;
			
		case R.id.at_magzine_detail_tv_download_tuwen:
			clickDownloadBtn(true);
			break;
		case R.id.at_magzine_detail_tv_more_jx:
			if (mMagzineSubBean != null) {
				clickMoreArticalByMagId(mMagzineSubBean.magazineId, mMagzineSubBean.title,
						true, mMagzineSubBean.press);
			}
			break;
		case R.id.at_magzine_detail_tv_more_otherperiod:
			if (mMagzineSubBean != null) {
				gotoMagzineListByMagId(mMagzineSubBean.title, null,
						mMagzineSubBean.press, null);
			}
			break;
		case R.id.at_magzine_detail_tv_open:
			openOrCloseIntroduce();
			break;
		}

	}

	/**
	 * Marks the page visible, so onResume attaches the download listener.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_magzine_detail, null);
		hidden=false;
		return rootView;
	}

	/**
	 * Cancels the detail, row and catalog loads, the push task and the favorite loader, so their
	 * results are not delivered after the view is gone.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		cancelMagzineTask();
		cancelLoadCommonTask();
		cancelLoadListItemTask();
		cancelPushRecommendTask();
		if (mCollectControl != null) {
			mCollectControl.cancelTask();
		}
	}

	@Override
	public boolean onDwonAnim() {
		return false;
	}

	/**
	 * Hiding detaches the download listener. Showing reattaches it, reloads the detail if the
	 * login state differs from isLogined, and redraws both buttons from the database, since
	 * downloads may have moved on while the listener was off.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden=hidden;
		Logger.error("msg", "Mag...onHiddenChanged"+hidden);
		if (fManager!=null) {
			if (hidden) {
				fManager.setListener(null);
				Logger.error("msg", "Mag...onHiddenChanged"+(DownloadListener)null );
			} else {
				fManager.setListener(fIpmt);
				Logger.error("msg", "Mag...onHiddenChanged"+fIpmt );
			}
		}
		if (act != null) {
			if (mMagzineSubBean != null) {
				if (!hidden) {
					boolean isLogin = AppPrefs.getUsername(act) != null;
					if (isLogined != isLogin) {// 登录状态变化
						loadMagzineBeanTask(mMagzineSubBean.magazineId, cid, 0);//以免登录和没登录对权限表现不同
					}
					mOfflineMagSubBean = dbDao.getOfflineBean(mMagzineSubBean.magazineId);
					refreshDownloadBtnState(mOfflineMagSubBean);
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
			// The listener is dropped on every pause; onResume reattaches it only while the page
			// is not hidden.
			fManager.setListener(null);
			Logger.error("msg", "magde xxxx+onPause");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// While hidden, resume does nothing; onHiddenChanged does this work when the page is
		// shown.
		if (!hidden) {
			
			if (mMagzineSubBean != null) {
				
				mOfflineMagSubBean = dbDao.getOfflineBean(mMagzineSubBean.magazineId);
				refreshDownloadBtnState(mOfflineMagSubBean);
			}
			fManager.setListener(fIpmt);
			Logger.error("msg", "magde xxxx+onResume");
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public boolean onUpAnim() {
		return false;
	}

	/**
	 * Builds the purchase-choice dialog. Single purchase opens buy mode 0. VIP opens mode 1 and
	 * sets action to 1 so the login is refreshed afterwards. The card option goes to the host, and
	 * offline order appears only with a postal code.
	 */
	public void showPayChooseDialog(final String id,final String postalCode) {
		dialog = new Dialog(act, R.style.commondialog);
		View view = dialog.getLayoutInflater().inflate(
				R.layout.dialog_pay_choose, null);//点击购买时的购买方式选择ui
		TextView singleTv = (TextView) view
				.findViewById(R.id.dialog_pay_choose_tv_single);
		singleTv.setVisibility(View.VISIBLE);
		singleTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				ActivityNavigator.openBuy(act, id, 0, null);
			}
		});

		view.findViewById(R.id.dialog_pay_choose_line_single).setVisibility(
				View.VISIBLE);

		TextView buyVipTv = (TextView) view.findViewById(R.id.dialog_pay_choose_tv_buyvip);
		buyVipTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
				action=1;
				ActivityNavigator.openBuy(act, id, 1, null);
				
			}
		});
		//兑换券
		TextView useCardTv= (TextView) view.findViewById(R.id.dialog_pay_choose_tv_usecard);
		useCardTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
				gotoCompanyCardInput();
			}
		});
		//线下订阅
		TextView offlineOrderTv= (TextView) view.findViewById(R.id.dialog_pay_choose_tv_offline_order);
		if (TextUtils.isEmpty(postalCode)) {
			offlineOrderTv.setVisibility(View.GONE);
		}else{
			offlineOrderTv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ActivityNavigator.openWeiyouJu(act, "detail", postalCode);
				}
			});
		}
		//取消
		TextView cancelTv= (TextView) view.findViewById(R.id.dialog_pay_choose_tv_cancel);
		cancelTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		
		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * Adapter shared by the ranking row (flag 0) and the other-issues row (flag 1); flag decides
	 * both the caption and what a tap does.
	 */
	static class PaihangAdapter extends BaseAdapter {
		final MagzineDetailFragment fragment;
		private List itembeans=new ArrayList();
		int flag = 0;
		private List overBeans;

		public PaihangAdapter(MagzineDetailFragment fg, int flag) {
			super();
			this.fragment = fg;
			this.flag = flag;
		}

		@Override
		public int getCount() {
			// Guards against a null list; the setters shown replace the contents but never set it
			// to null.
			return itembeans == null ? 0 : itembeans.size();
		}

		@Override
		public ContentBean getItem(int position) {
			return (ContentBean) itembeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every item reports id 0, so the adapter has no usable item ids.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PaihangViewHolder viewHolder = null;
			if (convertView == null) {
				
				convertView = LayoutInflater.from(fragment.act).inflate(
						R.layout.list_fragment_twoview_item, null);
				viewHolder = new PaihangViewHolder();
				viewHolder.titleTv = (TextView) convertView
						.findViewById(R.id.list_fg_twoview_item_title_tv);
				viewHolder.picIv = (ImageView) convertView
						.findViewById(R.id.list_fg_twoview_item_pic_iv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (PaihangViewHolder) convertView.getTag();
			}
			final ContentBean magzineSubBean = getItem(position);
			// Flag 0 shows the item's title and flag 1 shows its issue caption.
			viewHolder.titleTv.setText(flag == 0 ? magzineSubBean.title
					: magzineSubBean.issue);
			ImageHelper.displayImageDirect(viewHolder.picIv,
					magzineSubBean.thumbnail);// 下面水平列表滑动的图片
			// The listener is set again on each bind, so a recycled view acts on the bean now at
			// its position.
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if (flag==0) {
						fragment.clickMagzineDetailByMagId(magzineSubBean.magazineId);
					}else{
						fragment.setOverDetailValue(magzineSubBean);
					}
				}
			});
			
			return convertView;
		}

		/**
		 * setData replaces the existing items; a null list just clears them. setOverData always
		 * replaces.
		 */
		public void setData(List list) {
			itembeans.clear();
			if (list != null) {
				itembeans.addAll(list);
			}
			notifyDataSetChanged();
		}

		/**
		 * Keeps the given list in overBeans so setRemoveMag can apply it again later.
		 */
		public void setOverData(List over, ContentBean bean) {
			this.overBeans=over;
			itembeans.clear();
			itembeans.addAll(over);
			Logger.error("mg", "itembeans: " + itembeans.size() + "===>"+over.size());
			notifyDataSetChanged();
		}
		
		/**
		 * Applies the stored other-issues list again; mag is passed through to setOverData.
		 */
		public void setRemoveMag(ContentBean mag){
			setOverData(overBeans, mag);
			
		}

	}

	/**
	 * Caches the two child views of a row item so getView avoids repeated lookups on recycled
	 * views.
	 */
	static class PaihangViewHolder {
		TextView titleTv;
		ImageView picIv;
	}

}
