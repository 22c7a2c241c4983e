/*
 * Displays one interaction post: author, text, media, a shared-item card, a praise control, and
 * previews of praisers and comments. It also runs background tasks that delete the post or toggle
 * its praise. setData binds a DetailBean and wires every click handler, so it must run before any
 * click, task or refresh method that reads mCultureBean. The nested comment and praiser layouts
 * call back into this view, which opens other screens through ActivityNavigator. Results go out
 * through IHudongItemListener after a delete and IDetailRefreshListener after a praise change.
 */
package com.bratevel.common.company.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratevel.common.bean.ContentBean;
import com.bratevel.common.bean.DeleteResult;
import com.bratevel.common.bean.DetailBean;
import com.bratevel.common.bean.UserBean;
import com.bratevel.common.company.PicViewMultiLine;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.dialog.BaseDialog;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.common.reader.PushArticleReaderActivity;
import com.bratevel.common.reader.SecondNewFragmentActivity;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.util.LoadingDialog;
import com.bratevel.common.view.MyLineView;
import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.newcustom.view.MyMaskImageView;

import java.util.ArrayList;

/**
 * Implements the three child-view listener interfaces so taps in the comment rows, praiser row and
 * link text come back here, where the bound bean and title are known.
 */
public class HudongListItemView extends LinearLayout implements
		HudongCommentLinearlayout.IHudongCommentListener, HudongZamLinearlayout.IZanListener,
		MyLinkTextView.ILinkTextViewListener {

	/**
	 * Notified after a successful delete so the owner can drop the item with that id.
	 */
	public interface IHudongItemListener {

		public void deleteSuccess(String id);

	}

	/**
	 * Receives the bean after its praise flag and praiser list have been updated locally.
	 */
	public interface IDetailRefreshListener {

		public void refreshDetailZan(DetailBean detailBean);
	}

	Context mContext;

	LayoutInflater mInflater;

	/** 交流互动bean */
	DetailBean mCultureBean;

	private View rootView;

	MyNormalTextView timeTv;

	/** 互动的名字 */
	MyNormalTextView nameTv;

	/** 删除评论 */
	MyNormalTextView deleteTv;

	ImageView picIv;

	ImageView commentIv;

	/** 互动的内容 */
	MyNormalTextView introTv;

	/** 互动带的多图的图像 */
	PicViewMultiLine multiView;

	/** 赞列表 */
	HudongZamLinearlayout zanLinearLayout;

	/** 查看所有评论 */
	HudongCommentLinearlayout hudongLinearLayout;

	MyLineView lineView;

	ImageView videoTag;

	LoadingDialog loadingDialog;

	/**
	 * Id of the user whose list is being viewed. clickName skips navigation when the tapped owner
	 * matches it; null means every owner opens.
	 */
	private String lookOwnerId;

	RelativeLayout shareMagzineLayout;

	/** 删除成功的刷新tag */
	IHudongItemListener listener;

	/** 是否在详情页刷新状态 */
	boolean isInDetail;

	/** 赞 */
	MyMaskImageView zanIv;

	/**
	 * Held so a new request can cancel the previous one of the same kind; at most one delete task
	 * and one praise task are tracked per view.
	 */
	private AsyncTask deleteTask;

	private AsyncTask loadZanBeanTask;

	IDetailRefreshListener refreshListener;

	private String mTitle;

	private View bottomSpaceView;

	DataRepository dataRepository;

	public HudongListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Cancels with interruption if a task exists, then clears the reference either way. With no
	 * task it only clears.
	 */
	private void canceLoadZanBeanTask() {
		if (loadZanBeanTask != null) {
			loadZanBeanTask.cancel(true);
		}
		loadZanBeanTask = null;
	}

	private void cancelDeleteTask() {
		if (deleteTask != null) {
			deleteTask.cancel(true);
		}
		deleteTask = null;
	}

	/**
	 * The item layout is inflated with a null parent and then added as this view's only child, so
	 * the XML root's layout parameters are not applied. The nested layouts are given this view as
	 * listener once here, not on each setData.
	 */
	private void initView(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		loadingDialog = new LoadingDialog(context);
		dataRepository = DataRepository.getInstance(context);
		rootView = mInflater.inflate(R.layout.culture_item_hudong_new, null);
		nameTv = (MyNormalTextView) rootView
				.findViewById(R.id.culture_item_hudong_name_tv);
		introTv = (MyNormalTextView) rootView
				.findViewById(R.id.culture_item_hudong_intro_tv);
		picIv = (ImageView) rootView
				.findViewById(R.id.culture_item_hudong_pic_iv);

		multiView = (PicViewMultiLine) rootView
				.findViewById(R.id.culture_item_hudong_multi_line);
		lineView = (MyLineView) rootView
				.findViewById(R.id.culture_item_hudong_line);
		timeTv = (MyNormalTextView) rootView
				.findViewById(R.id.culture_item_hudong_time_tv);
		deleteTv = (MyNormalTextView) rootView
				.findViewById(R.id.culture_item_hudong_delete_tv);
		videoTag = (ImageView) rootView
				.findViewById(R.id.culture_item_hudong_video_tag);
		zanIv = (MyMaskImageView) rootView
				.findViewById(R.id.culture_item_hudong_zan_iv);
		commentIv = (ImageView) rootView
				.findViewById(R.id.culture_item_hudong_comment_iv);

		zanLinearLayout = (HudongZamLinearlayout) rootView
				.findViewById(R.id.culture_item_hudong_zan_layout);
		zanLinearLayout.setZanListener(this);

		hudongLinearLayout = (HudongCommentLinearlayout) rootView
				.findViewById(R.id.culture_item_hudong_comment_layout);
		hudongLinearLayout.setCommentListener(this);
		shareMagzineLayout = (RelativeLayout) rootView
				.findViewById(R.id.culture_item_hudong_share_magzine_layout);
		bottomSpaceView = rootView
				.findViewById(R.id.culture_item_hudong_bottom_space);
		
		addView(rootView);
	}

	/**
	 * 发起删除评论或互动
	 * 
	 * @param id
	 */
	final void loadDeleteTask(final String id, final int direct) {
		// Any pending delete is cancelled before a new one starts. The loading dialog stays up
		// until onPostExecute hides it. id and direct reach the repository unchanged.
		cancelDeleteTask();
		loadingDialog.showLoading();
		deleteTask = new AsyncTask<Void, Void, DeleteResult>() {

			@Override
			protected DeleteResult doInBackground(Void... params) {
				return dataRepository.deleteComment(id, direct);
			}

			@Override
			protected void onPostExecute(DeleteResult result) {
				super.onPostExecute(result);
				loadingDialog.hideLoading();
				if (!isCancelled()) {
					// There are three outcomes. A null result shows a generic resource message.
					// Status 1 with success 1 shows a success message and notifies the listener.
					// Any other status or success value shows the server's message.
					if (result == null) {
						CommonUtils.showToastResource(mContext,
								R.string.tip_result_null_tip);
					} else if (result.status == 1) {
						if (result.success == 1) {
							CommonUtils.showToastResource(mContext,
									R.string.tip_delete_success);
							if (listener != null) {
								// Reports the id argument of this request, not the bean bound at
								// completion time.
								listener.deleteSuccess(id);
							}
						} else {
							CommonUtils.showToastMessage(mContext, result.message);
						}
					} else {
						CommonUtils.showToastMessage(mContext, result.message);
					}
				}
			}
		};
		deleteTask.execute(new Void[0]);
	}

	final void loadZanBeanTask() {
		// Toggles praise for the bound bean. The second argument is always the opposite of the
		// current flag: praised 0 sends 1, and praised 1 sends 0.
		canceLoadZanBeanTask();
		loadingDialog.showLoading();
		loadZanBeanTask = new AsyncTask<Void, Void, DeleteResult>() {

			@Override
			protected DeleteResult doInBackground(Void... params) {
				// 传入与当前相反的赞状态
				return dataRepository.praiseItem(4, 1 - mCultureBean.praised,
						mCultureBean.id);
			}

			@Override
			protected void onPostExecute(DeleteResult result) {
				super.onPostExecute(result);
				if (isCancelled() || mContext == null) {
					return;
				}
				loadingDialog.hideLoading();
				if (result == null) {
					CommonUtils.showToastResource(mContext,
							R.string.tip_result_null_tip);
				} else if (result.status == 0) {
					CommonUtils.showToastMessage(mContext, result.message);
				} else {
					// The local flag follows the state the server returns, not the value
					// requested, so the praiser-list edit below matches the server.
					mCultureBean.praised = result.state;
					UserBean userBean = AppPrefs.getUserInfo(mContext);
					// When not praised, the first praiser whose uid matches the current user is
					// removed. When praised, the user is inserted at index 0 so they show first.
					// For example, praisers [A, B] become [C, A, B] when C praises, and [A, B]
					// again after C unpraises.
					if (mCultureBean.praised != 1) {
						for (int i = 0; mCultureBean.praisers != null && i < mCultureBean.praisers.size(); i++) {
							if (((UserBean) mCultureBean.praisers.get(i)).uid
									.equals(userBean.uid)) {
								mCultureBean.praisers.remove(i);
								break;
							}
						}
					} else {
						if (mCultureBean.praisers == null) {
							mCultureBean.praisers = new ArrayList<UserBean>();
						}
						mCultureBean.praisers.add(0, userBean);
					}
					// The praiser row, the icon and any detail listener are all refreshed from the
					// same mutated bean object, so the listener sees this change.
					setZanLayout();
					refreshZanState();
					if (refreshListener != null) {
						refreshListener.refreshDetailZan(mCultureBean);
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

	final void refreshZanState() {
		// Only praised == 1 counts as praised; any other value shows the unpraised icon.
		if (mCultureBean.praised == 1) {
			zanIv.setMaskedImageResource(R.drawable.ic_source_grey, true);
		} else {
			zanIv.setMaskedImageResource(R.drawable.ic_source_zan, false);
		}
	}

	private void setShareMagzineData(final ContentBean contentBean) {
		// A null share hides the card. For type 4 the issue text and the thumbnail cover both
		// show. For other types the issue text is hidden and the cover uses the first media url,
		// or is hidden when there is no media.
		if (contentBean == null) {
			shareMagzineLayout.setVisibility(View.GONE);
		} else {
			shareMagzineLayout.setVisibility(View.VISIBLE);
			MyNormalTextView shareNameTv = (MyNormalTextView) shareMagzineLayout
					.findViewById(R.id.culture_item_hudong_tv_share_name);
			MyNormalTextView shareKanhaoTv = (MyNormalTextView) shareMagzineLayout
					.findViewById(R.id.culture_item_hudong_tv_share_kanhao);
			ImageView shareCoverIv = (ImageView) shareMagzineLayout
					.findViewById(R.id.culture_item_hudong_iv_share_cover);

			shareNameTv.setText(contentBean.title);
			shareKanhaoTv.setText(contentBean.issue);
			if (mCultureBean.type == 4) {
				shareCoverIv.setVisibility(View.VISIBLE);
				shareKanhaoTv.setVisibility(View.VISIBLE);
				ImageHelper.displayImageWithPlaceholder(shareCoverIv,
						contentBean.thumbnail, R.drawable.default_image_two);
			} else {
				shareKanhaoTv.setVisibility(View.GONE);
				if (contentBean.media != null && contentBean.media.size() > 0) {
					shareCoverIv.setVisibility(View.VISIBLE);
					ImageHelper.displayImageWithPlaceholder(shareCoverIv,
							contentBean.media.get(0).url,
							R.drawable.default_image_two);
				} else {
					shareCoverIv.setVisibility(View.GONE);
				}
			}
			// The card was filled from the share passed in, but the bean's type is read at tap
			// time. Type 4 opens SecondNewFragmentActivity with magazineId. Types 5 and 6 open
			// PushArticleReaderActivity with articleId or aId and different flag values. Any other
			// type does nothing.
			shareMagzineLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mCultureBean.type == 4) {
						Intent intent = new Intent(mContext,
								SecondNewFragmentActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("id", contentBean.magazineId);
						intent.putExtra("tag", 11);
						mContext.startActivity(intent);
					} else if (mCultureBean.type == 5) {
						Intent intent = new Intent(mContext,
								PushArticleReaderActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("aid", contentBean.articleId);
						intent.putExtra("flag", 1);
						mContext.startActivity(intent);
					} else if (mCultureBean.type == 6) {
						Intent intent = new Intent(mContext,
								PushArticleReaderActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("aid", contentBean.aId);
						intent.putExtra("flag", 0);
						mContext.startActivity(intent);
					}

				}
			});

		}
	}

	final void setZanLayout() {
		// Skipped entirely once setBottomGone has marked the view as a detail entry. Otherwise a
		// null or empty praiser list hides the row.
		if (!isInDetail) {
			if (mCultureBean.praisers == null || mCultureBean.praisers.size() == 0) {
				zanLinearLayout.setVisibility(View.GONE);
			} else {
				zanLinearLayout.setVisibility(View.VISIBLE);
				zanLinearLayout.setData(mCultureBean.praisers);
			}
		}
	}

	// -----------------------下面的回调是内部view调用-----------------------//

	/** HudongCommentLinearlayout 查看所有评论 */
	@Override
	public void clickMoreComment() {
		// Differs from clickMoreZan only in the last argument, 1 here versus 0 there. Both pass
		// the currently bound bean and title.
		ActivityNavigator.openHudongDetail(mContext, mCultureBean, mTitle, 1, 1);
	}

	@Override
	public void clickMoreZan() {
		ActivityNavigator.openHudongDetail(mContext, mCultureBean, mTitle, 1, 0);
	}

	@Override
	public void clickName(String ownerId, String ownerName) {
		// Opens the tapped owner's list unless that owner is the one already being viewed. For
		// example, with lookOwnerId "7", tapping owner "7" does nothing and owner "8" opens.
		if (lookOwnerId == null) {
			ActivityNavigator.openHudongList(mContext, ownerName, 1, ownerId);
		} else {
			if (!ownerId.equals(lookOwnerId)) {
				ActivityNavigator.openHudongList(mContext, ownerName, 1, ownerId);
			}
		}

	}

	@Override
	public void clickZanItem(String ownerId, String ownerName) {
		// Praiser taps behave exactly like name taps, including the lookOwnerId check.
		clickName(ownerId, ownerName);
	}

	@Override
	public void replyComment(String id, String name) {
		// Replying requires a stored real name; without one the user is sent to the name-card
		// screen instead. The hint passed on is the reply prefix string followed by the target's
		// name.
		if (TextUtils.isEmpty(AppPrefs.getRealName(mContext))) {
			CommonUtils.showToastResource(mContext,
					R.string.tip_add_company_card_info);
			ActivityNavigator.openNameCard(mContext, null);
		} else {
			ActivityNavigator.openSendComment(mContext, mCultureBean.id, 3, 1,
					id, this.getResources().getString(R.string.reply_hinit)
							+ name);
		}
	}

	// ----------------------------------------------------------------------//

	// ----------------------下面的方法是提供给外部设置-----------------------//
	/**
	 * 删除掉赞和评论列表
	 */
	public void setBottomGone() {
		// isInDetail is only ever set to true, here. After this, setZanLayout no longer shows
		// praisers and taps on the item no longer open the detail page.
		zanLinearLayout.setVisibility(View.GONE);
		lineView.setVisibility(View.GONE);
		hudongLinearLayout.setVisibility(View.GONE);
		isInDetail = true;// 重设为详情条目
	}

	public void setColor(int lineColor, int normalColor, int textColor,
			int spaceColor) {
		// lineColor paints the divider, normalColor the name, textColor both the body and the
		// time, and spaceColor the bottom spacer.
		lineView.setBackgroundColor(lineColor);
		nameTv.setTextColor(normalColor);
		introTv.setTextColor(textColor);
		timeTv.setTextColor(textColor);
		bottomSpaceView.setBackgroundColor(spaceColor);
	}

	/*
	 * target:该条互动或评论的tag,跳转传递 viewFlag:多图显示的标识 lookOwnerId: 查看的人的id
	 */
	public void setData(DetailBean detailBean, final int target,
			final int viewFlag, final String title, String lookOwnerId) {
		// The bean, title and lookOwnerId are stored first because the listeners registered below
		// read these fields at tap time, not the values from bind time. target is captured and
		// handed to the delete, detail and comment screens.
		this.mCultureBean = detailBean;
		this.mTitle = title;
		this.lookOwnerId = lookOwnerId;
		if (detailBean.user != null) {
			nameTv.setText(detailBean.user.nickname);
			ImageHelper.displayImageWithPlaceholder(picIv, detailBean.user.avatar,
					R.drawable.ic_default_user_photo);
			// Reads the owner at click time and does nothing when there is no owner or its userId
			// is empty.
			picIv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mCultureBean.user != null && !TextUtils.isEmpty(mCultureBean.user.uid)) {
						clickName(mCultureBean.user.uid, mCultureBean.user.nickname);
					}
				}
			});
		} else {
			// The avatar's earlier click listener is left in place, but it rechecks the bound
			// bean's user when tapped, so it does nothing for a bean without a user.
			nameTv.setText("");
			ImageHelper.displayImageWithPlaceholder(picIv, null,
					R.drawable.ic_default_user_photo);
		}
		// Only canDelete == 1 shows the delete action. The confirm dialog's positive button
		// cancels the dialog, then starts the delete with the bean id read at that moment.
		if (mCultureBean.canDelete == 1) {
			deleteTv.setVisibility(View.VISIBLE);
			deleteTv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					new BaseDialog(mContext) {

						@Override
						public void positiveDo(Dialog dialog) {
							dialog.cancel();
							loadDeleteTask(mCultureBean.id, target);
						}
					}.show("", getResources().getString(R.string.tip_delete_whether), "确定", "取消", true);
				}
			});
		} else {
			deleteTv.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(mCultureBean.content)) {
			introTv.setVisibility(View.GONE);
		} else {
			introTv.setVisibility(View.VISIBLE);
			introTv.setText(mCultureBean.content);
			// Body text is capped at five lines.
			introTv.setMaxLines(5);
		}
		timeTv.setText(mCultureBean.formattedDate);
		// The video marker is reset on every bind so a reused view doesn't keep it. It shows only
		// when exactly one media item exists and that item's type is 2.
		videoTag.setVisibility(View.GONE);
		// 图片和视频
		if (mCultureBean.mediaLayout == 0) {
			// mediaLayout 0 hides the media grid. Any other value shows it with the media list and
			// viewFlag.
			multiView.setVisibility(View.GONE);
		} else {
			multiView.setVisibility(View.VISIBLE);
			multiView.setData(mCultureBean.media, viewFlag);
			if (mCultureBean.media != null && mCultureBean.media.size() == 1) {
				// 1图模式，单独处理
				if (mCultureBean.media.get(0).type == 2) {
					videoTag.setVisibility(View.VISIBLE);
				}
			}
		}
		setShareMagzineData(mCultureBean.share);
		zanIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Praising, like commenting below, requires a stored real name; without one the
				// name-card screen opens instead of a request.
				if (TextUtils.isEmpty(AppPrefs.getRealName(mContext))) {
					CommonUtils.showToastResource(mContext,
							R.string.tip_add_company_card_info);
					ActivityNavigator.openNameCard(mContext, null);
				} else {
					loadZanBeanTask();
				}
			}
		});
		
		rootView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps on the whole item open the detail page only while not in detail mode,
				// passing target and 0.
				if (!isInDetail) {
					ActivityNavigator.openHudongDetail(mContext, mCultureBean,
							mTitle, target, 0);
				}
			}
		});
		commentIv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(AppPrefs.getRealName(mContext))) {
					CommonUtils.showToastResource(mContext,
							R.string.tip_add_company_card_info);
					ActivityNavigator
							.openNameCard(mContext, null);
				} else {
					ActivityNavigator.openSendCommentDefault(mContext,
							mCultureBean.id, 3, target);
				}
			}
		});

		// These run last, after the bean is stored, since each reads it. The comment list gets
		// this view as its link listener, so reply and name taps inside comments return here.
		setZanLayout();
		hudongLinearLayout.setData(mCultureBean.comments, this);
		refreshZanState();
	}

	public void setListener(IHudongItemListener listener) {
		this.listener = listener;
	}

	public void setRefreshListener(IDetailRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

}
