/*
 * Shows a paged list of comments for the item whose id is in aid, loading pages in the background
 * through DataRepository.loadCommentList. Creating the view builds the list, adapter and scroll
 * listener and at once starts a top reload, so setValue must already have been called. A top
 * reload (tag 0) fetches the first page, replaces the rows and reports the total to
 * refreshCountListner. A load-more (tag 1), started by the scroll listener, fetches nextUrl and
 * appends the result. At most one load task runs at a time.
 */
package com.bratevel.common.company;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratevel.common.bean.CommentBean;
import com.bratevel.common.bean.SubjectBean;
import com.bratevel.common.company.view.MyLinkTextView;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.AppState;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.reader.fragment.BaseNewFragment;
import com.bratevel.common.reader.fragment.ifc.IActDetailCommentFragment;
import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.dragtop.AttachUtil;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.xlistview.view.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CultureHudongDetailCommentFragment extends BaseNewFragment implements
		MyLinkTextView.ILinkTextViewListener {
	Activity act;
	XListView mListView;
	private AsyncTask loadCommentBeanTask;
	CommentHudongListAdapter mCommentListAdapter;
	DataRepository lManager;
	String aid;
	private int singlePicWidth;
	private View rootView;
	private MyNormalTextView shafaTv;
	/**
	 * Gets the comment total after each successful top reload. It is called without a null check,
	 * so it must be set before the first page arrives.
	 */
	CultureHudongDetailZanFragment.IDetailRefreshCountListner refreshCountListner;
	/**
	 * Passed unchanged as the last argument of every loadCommentList call; initView sets it to 1.
	 */
	int target ;
	@Override
	public void changeNight() {
	}

	public void setRefreshCountListner(
			CultureHudongDetailZanFragment.IDetailRefreshCountListner refreshCountListner) {
		this.refreshCountListner = refreshCountListner;
	}

	/**
	 * Cancelling keeps a stale task's result away from the adapter, because AsyncTask calls
	 * onCancelled instead of onPostExecute for a cancelled task.
	 */
	private void cancelLoadCommentBeanTask() {
		if (loadCommentBeanTask != null) {
			loadCommentBeanTask.cancel(true);
		}
		loadCommentBeanTask = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.fragment_act_detail_comment, null);
		initView();
		return rootView;
	}

	private void initView() {
		target = 1;
		act = getActivity();
		lManager = DataRepository.getInstance(getActivity());
		singlePicWidth = (int) (AppState.currentPage - getResources()
				.getDimension(R.dimen.sub_pic_width_hudong_fragment));
		shafaTv = (MyNormalTextView) rootView.findViewById(R.id.act_comment_nodata_tv);
		shafaTv.setOnClickListener(new SendCommentClickListener(this));
		mListView = (XListView) rootView.findViewById(R.id.fg_xlistview);
		// The footer of three blank lines at size 19 leaves empty space below the last row. It
		// also counts in the totalItemCount that the load-more check uses.
		TextView tv = new TextView(act);
		tv.setText("\n\n\n");
		tv.setTextSize(19);
		mListView.addFooterView(tv);
		mCommentListAdapter = new CommentHudongListAdapter(this, act);
		mListView.setAdapter(mCommentListAdapter);
		mListView.setOnScrollListener(new LoadMoreScrollListener(this));
		
		loadCommentBeanTask(RELOAD_TOP);
	}

	/**
	 * Holds the latest totalItemCount from onScroll, headers and footers included.
	 */
	int mTotalItemCount;
	private static final int RELOAD_TOP = 0;

	/**
	 * Any running task is cancelled first, so a reload started during a load-more wins and only
	 * its result reaches the adapter. Tag 0 starts from the first page; any other value continues
	 * from nextUrl.
	 */
	public void loadCommentBeanTask(int tag) {
		cancelLoadCommentBeanTask();
		loadCommentBeanTask = new LoadCommentsTask(this, tag);
		loadCommentBeanTask.execute(new Void[0]);
	}

	/**
	 * Blocks a second load-more until the running one ends. An empty or null nextUrl means
	 * there are no more pages.
	 */
	boolean isLoadingMoreComment = false;
	String nextUrl;

	public void refresh() {
		loadCommentBeanTask(RELOAD_TOP);
	}

	public void setValue(String value) {
		aid = value;
	}

	@Override
	public void clickName(String tid, String name) {
		
		ActivityNavigator.openHudongList(act, name,1, tid);
	}

	/**
	 * Replying needs a real name saved in AppPrefs; without one the user gets a hint toast and the
	 * name card screen instead. The reply hint is the reply_hinit string followed by the
	 * commenter's name.
	 */
	@Override
	public void replyComment(String cid,String cussr_name) {
		if(TextUtils.isEmpty(AppPrefs.getRealName(act))){
			CommonUtils.showToastResource(act,R.string.tip_add_company_card_info);
			ActivityNavigator.openNameCard(act, null);
			} else {
		ActivityNavigator.openSendComment(act, aid,3,1,cid,getResources().getString(R.string.reply_hinit)+cussr_name);
			}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Hands the request to iset, which must implement IActDetailCommentFragment or the cast
	 * throws; does nothing when iset is null.
	 */
	public void shafaSendComment(){
		if(iset!=null){
		((IActDetailCommentFragment)iset).shafaSendComment();}
	}
	
	static class SendCommentClickListener implements View.OnClickListener {
		final CultureHudongDetailCommentFragment fragment;
		
		SendCommentClickListener(CultureHudongDetailCommentFragment fragment) {
			this.fragment = fragment;
		}
		
		@Override
		public void onClick(View view) {
			fragment.shafaSendComment();
		}
	}

	 static class LoadMoreScrollListener
	  implements AbsListView.OnScrollListener
	{
	  final CultureHudongDetailCommentFragment fragment;

	  LoadMoreScrollListener(CultureHudongDetailCommentFragment fragment)
	  {
		  this.fragment = fragment;
	  }
	  
	  @Override
	  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	  {
		  fragment.mTotalItemCount = totalItemCount;
		  // Every scroll event posts the result of AttachUtil.isAdapterViewAttach for this list on
		  // the default EventBus.
		  EventBus.getDefault().post(AttachUtil.isAdapterViewAttach(view));
	  }
	  
	  @Override
	  public void onScrollStateChanged(AbsListView view, int scrollState)
	  {
	    // idle and scrolled to the bottom: load the next page if there is one
	    if ((scrollState == 0) && (fragment.mListView.getLastVisiblePosition() == fragment.mTotalItemCount - 1)) {
	      if ((!fragment.isLoadingMoreComment) && (!TextUtils.isEmpty(fragment.nextUrl)))
	      {
	        fragment.mListView.startLoadMore();
	        // The flag is raised before the task starts, so further idle events at the bottom do
	        // nothing until onPostExecute clears it.
	        fragment.isLoadingMoreComment = true;
	        fragment.loadCommentBeanTask(1);
	      }
	    }
	  }
	}

	static class LoadCommentsTask extends AsyncTask<Void, Void, SubjectBean> {
		final CultureHudongDetailCommentFragment fragment;
		private final int tag;
		LoadCommentsTask(CultureHudongDetailCommentFragment fragment,int tag) {
			this.fragment = fragment;
			this.tag= tag;
		}
		
		protected SubjectBean doInBackground(Void... params) {
			DataRepository repository = fragment.lManager;
			Activity activity = fragment.act;
			// A top reload sends a null page url, which fetches the first page; a load-more sends
			// the url from the last response.
			return repository.loadCommentList(fragment.aid, tag == 0 ? null : fragment.nextUrl,3,fragment.target);
		}
		
		protected void onPostExecute(SubjectBean data) {
			super.onPostExecute(data);
			if ((!isCancelled()) && (data != null) && (data != null) && (data.status == 1)) {
				// Each successful response replaces nextUrl, so an empty one stops the scroll
				// listener from paging further.
				fragment.nextUrl = data.nextUrl;
				if (tag == 0) {
					// The adapter keeps the response's list itself, and later load-mores append to
					// that same list.
					fragment.mCommentListAdapter.setData(data.comments);fragment.mCommentListAdapter.notifyDataSetChanged();
					// The comment list reports with tag 2 and passes the whole response; the
					// praise list in CultureHudongDetailZanFragment uses tag 0 and null.
					fragment.refreshCountListner.refreshCount(data.total, 2, data);
				}else {
					fragment.mCommentListAdapter.addData(data.comments, true);
					fragment.mCommentListAdapter.notifyDataSetChanged();
					 if(data!=null){
						 fragment.mListView.stopLoadMore(TextUtils.isEmpty(data.nextUrl));
					 }else{
						 fragment.mListView.stopLoadMore(true);
					 }
				}
				// Cleared on every finished task, so the next bottom scroll may start another
				// load-more.
				fragment.isLoadingMoreComment = false;
			} else {
				if (tag != 0) {
					// After a failure nextUrl keeps its old value, so the argument is usually
					// false and a later bottom scroll retries the same page.
					fragment.mListView.stopLoadMore(TextUtils.isEmpty(fragment.nextUrl));
				}
				fragment.isLoadingMoreComment = false;
			}
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	public static class CommentHudongListAdapter extends BaseAdapter {

		private List beanList;
		final CultureHudongDetailCommentFragment fragment;
		private boolean night;
		LayoutInflater inflate;

		/**
		 * Always true here, so getCount returns the full size; when false the count is capped at
		 * four, e.g. 7 items show as 4.
		 */
		private boolean showTotal = true;
		private Context mContext;

		public CommentHudongListAdapter(CultureHudongDetailCommentFragment fragment,
				Context mContext) {
			super();
			this.fragment = fragment;
			this.mContext = mContext;
			night = AppPrefs.isReadModel(mContext);
			inflate = LayoutInflater.from(this.mContext);
		}

		public void addData(CommentBean subscription) {
			if (subscription != null) {
				if (beanList == null)
					beanList = new ArrayList();
				beanList.add(0, subscription);

			}
			this.notifyDataSetChanged();

		}

		/**
		 * When addEnd is true the page goes after the existing rows; when false the new rows go
		 * before them in their given order. A null page leaves the rows unchanged.
		 */
		public void addData(List subscriptionBeans, boolean addEnd) {
			if (beanList == null) {
				beanList = new ArrayList();
			}
			if (addEnd) {
				if (subscriptionBeans != null) {
					beanList.addAll(subscriptionBeans);
				}
			} else {
				if (subscriptionBeans != null) {
					beanList.addAll(0, subscriptionBeans);
				}
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			int count = 0;
			if (showTotal == false) {
				if (beanList != null) {
					count = beanList.size() > 4 ? 4 : beanList.size();
				}
			} else {
				if (beanList != null) {
					count = beanList.size();
				}
			}
			return count;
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
			ViewHolder mViewHolder;

			if (convertView == null) {
				convertView = inflate.inflate(
						R.layout.item_hudong_comment_layout, null);
				mViewHolder = new ViewHolder();
				mViewHolder.textView = (MyLinkTextView) convertView.findViewById(R.id.item_hudong_comment_tv);
					convertView.setTag(mViewHolder);
					} else {
						mViewHolder = (ViewHolder) convertView.getTag();
					}
			CommentBean bean = (CommentBean) beanList.get(position);
			// The fragment goes to the row with its comment as the ILinkTextViewListener whose
			// clickName and replyComment handle the row's links.
			mViewHolder.textView.setData(bean, fragment);
			return convertView;
		}

		/**
		 * Keeps the given list rather than a copy, so the caller's list grows with later addData
		 * calls; null shows no rows.
		 */
		public void setData(List beanList2) {
			this.beanList = beanList2;
			notifyDataSetChanged();
		}

	}

	static class ViewHolder {
		MyLinkTextView textView;
	}
}
