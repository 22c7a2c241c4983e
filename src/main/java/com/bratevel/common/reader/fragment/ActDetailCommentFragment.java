/*
 * Shows the comment list for the item whose id is in aid, loaded through
 * DataRepository.loadActionList in an AsyncTask. initView starts a flag-0 load with isByLocal
 * true; that first result starts one more flag-0 load with isByLocal false, guarded by
 * isAutoFlush. Scrolling to the end loads the page at itembean.nextUrl with flag 1 and appends it.
 * Only one task runs at a time, because each load cancels the one before it. setData updates the
 * HudongAdapter and shows shafaTv when there are no comments; tapping shafaTv goes to the host
 * through IActDetailCommentFragment.
 */
package com.bratevel.common.reader.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.common.bean.DetailBean;
import com.bratevel.common.bean.ListItemBean;
import com.bratevel.common.bean.NoticeBean;
import com.bratevel.common.company.PicViewMultiLine;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.reader.fragment.ifc.IActDetailCommentFragment;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.AppState;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.view.CollectCallback;
import com.bratevel.common.view.MyLineView;
import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.dragtop.AttachUtil;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.xlistview.view.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Map;

/**活动－评论*/
public class ActDetailCommentFragment extends BaseNewFragment implements
		CollectCallback {
	private View rootView;
	private ActDetailCommentFragment.HudongAdapter hudongAdapter;
	private MyNormalTextView shafaTv;
	XListView mListView;
	DataRepository lManager;
	Activity act;
	/**
	 * AppState.currentPage minus the sub_pic_width_hudong_fragment dimension, truncated to int;
	 * for example 1080 - 120.5 gives 959. It is passed to each row's PicViewMultiLine.
	 */
	int singlePicWidth;
	String aid;
	int target;
	NoticeBean itembean;
	boolean isAutoFlush = true;

	/**
	 * The last total reported by onScroll, so the last row's position is mTotalItemCount - 1.
	 */
	int mTotalItemCount;

	private AsyncTask loadTask;

	/**
	 * cancel(true) also interrupts a running doInBackground; clearing the field keeps a stale task
	 * from being cancelled twice.
	 */
	private void cancelTask() {
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		loadTask = null;
	}

	private void initView() {
		act = getActivity();
		lManager = DataRepository.getInstance(getActivity());
		singlePicWidth = (int)(AppState.currentPage - getResources().getDimension(
				R.dimen.sub_pic_width_hudong_fragment));
		shafaTv = (MyNormalTextView) rootView
				.findViewById(R.id.act_comment_nodata_tv);
		shafaTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shafaSendComment();
			}
		});
		mListView = (XListView) rootView.findViewById(R.id.fg_xlistview);
		// A footer of blank lines leaves space under the last comment.
		TextView foot = new TextView(act);
		foot.setText("\n\n\n");
		foot.setTextSize(19);
		mListView.addFooterView(foot);
		hudongAdapter = new HudongAdapter();
		mListView.setAdapter(hudongAdapter);
		mListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// A page is loaded only when scrolling stops on the last row, no page load is in
				// flight, and the last result gave a nextUrl. isLoadingMoreComment is cleared in
				// the flag 1 branch of onPostExecute, and when a refresh (flag 0) starts.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& mListView.getLastVisiblePosition() == mTotalItemCount - 1
						&& !isLoadingMoreComment
						&& itembean != null
						&& !TextUtils.isEmpty(itembean.nextUrl)) {
					mListView.startLoadMore();
					isLoadingMoreComment = true;
					loadTask(1, false, itembean.nextUrl);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				mTotalItemCount = totalItemCount;
				// Posts the AttachUtil.isAdapterViewAttach result on the default EventBus on every
				// scroll.
				EventBus.getDefault().post(AttachUtil.isAdapterViewAttach(view));
			}
		});
		// First load with isByLocal true; its result triggers the follow-up load described in
		// onPostExecute.
		loadTask(0, true, null);
	}

	/**
	 * 
	 * @param flag
	 *            0为首次加载和刷新加载，1为加载更多
	 * @param isByLocal
	 * @param url
	 */
	final void loadTask(final int flag, final boolean isByLocal,
			final String url) {
		// A task cancelled here never reaches onPostExecute, so its result is dropped.
		cancelTask();
		if (flag == 0) {
			// A refresh can cancel an in-flight page load whose own reset would then never run;
			// resetting here keeps the flag from staying true.
			isLoadingMoreComment = false;
		}
		loadTask = new AsyncTask<Void, Void, NoticeBean>() {

			@Override
			protected NoticeBean doInBackground(Void... params) {
				// flag 0 or a missing url always asks for the first page (null url).
				if ((flag == 0) || TextUtils.isEmpty(url)) {
					return lManager.loadActionList(null, aid, target);
				} else {
					return lManager.loadActionList(url, aid, target);
				}
			}

			@Override
			protected void onPostExecute(NoticeBean result) {
				super.onPostExecute(result);
				if (isCancelled()) {
					mListView.stopLoadMore(result != null ? TextUtils
							.isEmpty(result.nextUrl) : true);
					return;
				}
				switch (flag) {
				case 0:
					// A flag-0 result replaces the whole list, including any pages appended
					// before.
					setData(result);
					if (!isByLocal) {
						mListView.stopRefresh();
					}
					// Passes true when the result is null or has no nextUrl, meaning there is no
					// further page.
					mListView.stopLoadMore(result != null ? TextUtils
							.isEmpty(result.nextUrl) : true);
					// Happens once per fragment: for example, the local first load chains a flag-0
					// load with isByLocal false, which also calls stopRefresh; isAutoFlush is then
					// false, so that second load does not chain again.
					if (isByLocal && isAutoFlush) {
						loadTask(0, false, null);
						isAutoFlush = false;
					}
					break;
				case 1:
					// Appends to the bean from the last setData; for example, 20 items plus a page
					// of 20 gives 40, with nextUrl taken from the new page.
					if (result != null && result.items != null) {
						// 加载成功，增加对象
						itembean.nextUrl = result.nextUrl;
						itembean.items.addAll(result.items);
						setData(itembean);
						mListView.stopLoadMore(result != null ? TextUtils
								.isEmpty(result.nextUrl) : true);
					} else {
						// A null page or one without items is treated as the end.
						mListView.stopLoadMore(true);
					}
					// Cleared on every flag-1 result, so the next idle scroll at the end can load
					// again.
					isLoadingMoreComment = false;
					break;
				default:
					break;

				}
			}
		};
		loadTask.execute(new Void[0]);
	}
	
	public void shafaSendComment() {
		// iset comes from BaseNewFragment; the host's callback must implement
		// IActDetailCommentFragment, or the cast throws.
		if (iset != null) {
			((IActDetailCommentFragment)iset).shafaSendComment();
		}
	}	

	final void setData(NoticeBean itembean) {
		this.itembean = itembean;
		hudongAdapter.setData(itembean);
		hudongAdapter.notifyDataSetChanged();
		// shafaTv shows whenever there is nothing to list, including a null result.
		if (itembean == null || itembean.items == null
				|| itembean.items.size() == 0) {
			shafaTv.setVisibility(View.VISIBLE);
		} else {
			shafaTv.setVisibility(View.GONE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so layout params from the root of the layout file are not
		// applied.
		rootView = inflater.inflate(R.layout.fragment_act_detail_comment, null);
		initView();
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Cancelling here means no result reaches views after the fragment is destroyed.
		cancelTask();
		super.onDestroy();
	}

	/**
	 * 刷新
	 */
	public void refresh() {
		loadTask(0, false, null);
	}

	/**
	 * ID传过来赋值
	 * 
	 * @param id
	 */
	public void setValue(String id) {
		// Must be called before the view is created, because initView loads at once using aid.
		this.aid = id;
	}

	/**
	 * Binds one NoticeBean's items as comment rows; the fragment replaces the bean through
	 * setData.
	 */
	public class HudongAdapter extends BaseAdapter {

		private NoticeBean mCultureSubBean;

		public void changeNight() {
			notifyDataSetChanged();
		}

		/**
		 * 添加单条数据
		 * 
		 * @param itembean
		 */
		public void addSingleValue(ListItemBean itembean) {
			if (mCultureSubBean != null) {
				if (mCultureSubBean.items == null) {
					mCultureSubBean.items = new ArrayList<ListItemBean>();
				}
				// Inserts at the top and only when a bean is already set; the list is not redrawn
				// until notifyDataSetChanged.
				mCultureSubBean.items.add(0, itembean);
			}
		}

		/**
		 * 加载多条数据
		 * 
		 * @param mCultureSubBean
		 */
		public void addValue(NoticeBean mCultureSubBean) {
			if (mCultureSubBean != null && mCultureSubBean.items != null) {
				this.mCultureSubBean.items.addAll(mCultureSubBean.items);
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			// Zero rows while there is no bean or no item list.
			return (mCultureSubBean == null || mCultureSubBean.items == null) ? 0
					: mCultureSubBean.items.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ActDetailCommentFragment.ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.culture_item_hudong, null);
				holder = new ActDetailCommentFragment.ViewHolder();
				holder.nameTv = (MyNormalTextView) convertView
						.findViewById(R.id.culture_item_hudong_name_tv);
				holder.shareIv = (ImageView) convertView
						.findViewById(R.id.culture_item_hudong_share_iv);
				holder.shareIv.setVisibility(View.GONE);
				holder.introTv = (MyNormalTextView) convertView
						.findViewById(R.id.culture_item_hudong_intro_tv);
				holder.picIv = (ImageView) convertView
						.findViewById(R.id.culture_item_hudong_pic_iv);
				holder.multiView = (PicViewMultiLine) convertView
						.findViewById(R.id.culture_item_hudong_multi_line);
				holder.lineView = (MyLineView) convertView
						.findViewById(R.id.culture_item_hudong_line);
				holder.timeTv = (MyNormalTextView) convertView
						.findViewById(R.id.culture_item_hudong_time_tv);
				holder.videoTag = (ImageView) convertView
						.findViewById(R.id.culture_item_hudong_video_tag);
				convertView.setTag(holder);
				// Text colours follow night mode only when a row is inflated; recycled rows keep
				// the colours they were given.
				if (AppPrefs.isReadModel(act)) {
					holder.nameTv.setTextColor(getResources().getColor(
							R.color.read_night_dark_color));
					holder.timeTv.setTextColor(getResources().getColor(
							R.color.read_night));
					holder.introTv.setTextColor(getResources().getColor(
							R.color.read_night));
				} else {
					holder.nameTv.setTextColor(
							getResources().getColor(R.color.black));
					holder.timeTv.setTextColor(getResources().getColor(
							R.color.grey_normal_color));
					holder.introTv.setTextColor(getResources().getColor(
							R.color.grey_normal_color));
				}
			} else {
				holder = (ActDetailCommentFragment.ViewHolder) convertView.getTag();
			}

			// 设置数据
			final DetailBean culturelist = (DetailBean) mCultureSubBean.items
					.get(position);
			if (culturelist.user != null) {
				holder.nameTv.setText(culturelist.user.name); // 作者名
				if (!TextUtils.isEmpty(culturelist.user.avatar)) {
					ImageHelper.displayImageLazy(holder.picIv,
							culturelist.user.avatar);
				} else {
					holder.picIv.setImageDrawable(null);
				}
			} else {
				// Clears the name and avatar so a recycled row does not show the previous
				// comment's author.
				holder.nameTv.setText("");
				holder.picIv.setImageDrawable(null);
			}
			holder.introTv.setText(culturelist.content); // 说明
			holder.timeTv.setText(culturelist.formattedDate); // 时间
			// Hidden on every bind, then shown only when the single media item has type 2.
			holder.videoTag.setVisibility(View.GONE);
			if (culturelist.mediaLayout == 0) {
				holder.multiView.setVisibility(View.GONE);
			} else {
				holder.multiView.setVisibility(View.VISIBLE);
				holder.multiView.setData(culturelist.media, singlePicWidth);
				if (culturelist.media != null) {
					if (culturelist.media.size() == 1) { //只有一张的时候判断是否是视频
						if (culturelist.media.get(0).type == 2) {
							holder.videoTag.setVisibility(View.VISIBLE);
						}
					}
				}
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
			return convertView;
		}

		/**
		 * 首次加载数据
		 * 
		 * @param mCultureSubBean
		 */
		public void setData(NoticeBean mCultureSubBean) {
			this.mCultureSubBean = mCultureSubBean;
			notifyDataSetChanged();
		}

		public void setRecordMap(Map recordMap) {

		}

	}

	/**
	 * Caches the row's subviews in the view tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		MyNormalTextView nameTv;
		ImageView shareIv;
		MyNormalTextView introTv;
		ImageView picIv;
		MyNormalTextView timeTv;
		PicViewMultiLine multiView;
		MyLineView lineView;
		ImageView videoTag;
	}

	/**
	 * Set by the scroll listener and cleared in loadTask and onPostExecute; it keeps page loads
	 * from overlapping.
	 */
	boolean isLoadingMoreComment = false;

	@Override
	public void collectControlComplete(int what, int action) {
		// Shows the same toast whatever what and action are.
		CommonUtils.showToastMessage(getActivity(), "删除成功");
	}

	@Override
	public void collectQueryComplete(int what, int action, int count) {

	}

	@Override
	public void changeNight() {

	}

}
