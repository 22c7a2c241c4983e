/*
 * Shows a paged list of users returned by DataRepository.loadPraiseList for the item whose id is
 * in aid. Its flow matches the comment list: creating the view starts a top reload, which replaces
 * the rows and reports the total to refreshCountListner with tag 0. When the list rests at the
 * bottom and nextUrl is non-empty, the scroll listener starts a load-more that appends the next
 * page. Each row shows an avatar and a username, and tapping the avatar opens that user's name
 * card. As a CollectCallback its only visible effect is a toast after a control operation.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.common.bean.GroupBean;
import com.bratevel.common.bean.SubjectBean;
import com.bratevel.common.bean.UserBean;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.reader.fragment.BaseNewFragment;
import com.bratevel.common.reader.fragment.ifc.IActDetailCommentFragment;
import com.bratevel.common.view.CollectCallback;
import com.bratevel.common.view.MyLineView;
import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.dragtop.AttachUtil;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.xlistview.view.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 互动详情 赞 列表
 *
 */
public class CultureHudongDetailZanFragment extends BaseNewFragment implements CollectCallback {
	Activity act;
	XListView mListView;
	private AsyncTask loadCommentBeanTask;
	UserListAdapter mCommentListAdapter;
	DataRepository lManager;
	String aid;
	private View rootView;
	private MyNormalTextView shafaTv;
	/**
	 * Called without a null check after every successful top reload, so it must be set before the
	 * first page arrives.
	 */
	public IDetailRefreshCountListner refreshCountListner;
	
	@Override
	public void collectQueryComplete(int sourceType, int noteId, int result) {}

	@Override
	public void collectControlComplete(int oper, int result) {
			// The same fixed toast is shown whatever oper and result hold.
			CommonUtils.showToastMessage(getActivity(), "删除成功");
		}

	@Override
	public void changeNight() {
	}

	public void setRefreshCountListner(
			IDetailRefreshCountListner refreshCountListner) {
		this.refreshCountListner = refreshCountListner;
	}

	/**
	 * A cancelled task never reaches onPostExecute, so its rows and count are never applied.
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
		act = getActivity();
		lManager = DataRepository.getInstance(getActivity());
		shafaTv = (MyNormalTextView) rootView.findViewById(R.id.act_comment_nodata_tv);
		shafaTv.setOnClickListener(new SendCommentClickListener(this));
		mListView = (XListView) rootView.findViewById(R.id.fg_xlistview);
		// The blank footer adds space under the last row and is counted in totalItemCount by the
		// scroll check.
		TextView tv = new TextView(act);
		tv.setText("\n\n\n");
		tv.setTextSize(19);
		mListView.addFooterView(tv);
		mCommentListAdapter = new UserListAdapter(this, act);
		mListView.setAdapter(mCommentListAdapter);
		mListView.setOnScrollListener(new LoadMoreScrollListener(this));
		// The first page is requested as soon as the view exists, so aid must be set by then.
		loadCommentBeanTask(RELOAD_TOP);
	}

	int mTotalItemCount;
	private static final int RELOAD_TOP = 0;
	private int target;

	/**
	 * Cancels any running task first, so only the newest request updates the list. Tag 0 starts
	 * from the first page; any other value continues from nextUrl.
	 */
	public void loadCommentBeanTask(int tag) {
		cancelLoadCommentBeanTask();
		loadCommentBeanTask = new LoadPraisesTask(this, tag);
		loadCommentBeanTask.execute(new Void[0]);
	}

	/**
	 * Raised by the scroll listener before a load-more starts and lowered when a non-cancelled
	 * task finishes; while raised, bottom scrolls start nothing.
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
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Forwards to iset, which must implement IActDetailCommentFragment or the cast throws; a null
	 * iset makes this a no-op.
	 */
	public void shafaSendComment(){
		if(iset!=null){
		((IActDetailCommentFragment)iset).shafaSendComment();}
	}

	static class SendCommentClickListener implements View.OnClickListener {
		final CultureHudongDetailZanFragment fragment;
		
		SendCommentClickListener(CultureHudongDetailZanFragment fragment) {
			this.fragment = fragment;
		}
		
		@Override
		public void onClick(View view) {
			fragment.shafaSendComment();
		}
	}

	static class LoadMoreScrollListener implements AbsListView.OnScrollListener {
		final CultureHudongDetailZanFragment fragment;
		
		LoadMoreScrollListener(CultureHudongDetailZanFragment fragment) {
			this.fragment = fragment;
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			fragment.mTotalItemCount = totalItemCount;
			// Posts the AttachUtil.isAdapterViewAttach result for this list on the default
			// EventBus on every scroll event.
			EventBus.getDefault().post(AttachUtil.isAdapterViewAttach(view));
		}
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// idle and scrolled to the bottom: load the next page if there is one
			if ((scrollState == 0) && (fragment.mListView.getLastVisiblePosition() == fragment.mTotalItemCount - 1) && (!fragment.isLoadingMoreComment) && (!TextUtils.isEmpty(fragment.nextUrl))) {
				// With 12 items including the footer, a load-more starts only when position 11 is
				// visible while idle, no load is running and nextUrl is non-empty.
				fragment.mListView.startLoadMore();
				fragment.isLoadingMoreComment = true;
				fragment.loadCommentBeanTask(1);
			}
		}
	}

	static class LoadPraisesTask extends AsyncTask<Void, Void, GroupBean> {
		final CultureHudongDetailZanFragment fragment;
		private final int tag;
		LoadPraisesTask(CultureHudongDetailZanFragment fragment, int tag) {
			this.fragment = fragment;
			this.tag= tag;
		}
		protected GroupBean doInBackground(Void... params) {
			// Tag 0 sends a null page url to get the first page; otherwise the url saved from the
			// previous response is used.
			if(tag == 0){
				DataRepository repository = fragment.lManager;
				Activity activity = fragment.act;
				return repository.loadPraiseList(fragment.aid,null);
			} else {
				DataRepository repository = fragment.lManager;
				Activity activity = fragment.act;
				return repository.loadPraiseList(fragment.aid,fragment.nextUrl);
			}
		}
		
		protected void onPostExecute(GroupBean data) {
			super.onPostExecute(data);
			// A non-null result with status 1 counts as success.
			if ((!isCancelled()) && (data != null) && (data != null) && (data.status == 1)) {
				
				 if(data!=null){
					 // Replaced on every success, so an empty nextUrl ends paging.
					 fragment.nextUrl = data.nextUrl;
				 }
				if (tag == 0) {
					// The total is reported before the rows change, with tag 0 and no response
					// object.
					fragment.refreshCountListner.refreshCount(data.total, 0, null);
					// The adapter keeps this list object, and later pages are appended to it.
					fragment.mCommentListAdapter.setData(data.users);fragment.mCommentListAdapter.notifyDataSetChanged();
				}else {
					fragment.mCommentListAdapter.addData(data.users, true);
					fragment.mCommentListAdapter.notifyDataSetChanged();
					 // The argument is true when the response has no next url.
					 fragment.mListView.stopLoadMore((data != null ? TextUtils.isEmpty(data.nextUrl) : true));
				}
				fragment.isLoadingMoreComment = false;
			} else if (!isCancelled()) {
				if (tag != 0) {
					fragment.mListView.stopLoadMore(false);
				}
				fragment.isLoadingMoreComment = false;
			}
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	public static class UserListAdapter extends BaseAdapter {

		private List beanList;
		final CultureHudongDetailZanFragment fragment;
		private boolean night;
		LayoutInflater inflate;

		/**
		 * Never changed here, so every user is shown; when false getCount caps the rows at four.
		 */
		private boolean showTotal = true;
		Context mContext;

		public UserListAdapter(CultureHudongDetailZanFragment fragment, Context mContext) {
			super();
			this.fragment = fragment;
			this.mContext = mContext;
			night = AppPrefs.isReadModel(mContext);
			inflate = LayoutInflater.from(this.mContext);
		}

		/**
		 * A single user is put at the top, creating the list on first use; null only triggers a
		 * redraw.
		 */
		public void addData(UserBean subscription) {
			if (subscription != null) {
				if (beanList == null)
					beanList = new ArrayList();
				beanList.add(0, subscription);

			}
			this.notifyDataSetChanged();

		}

		/**
		 * Appends the page when addEnd is true, or else puts it in front of the existing rows; a
		 * null page adds nothing.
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
						R.layout.item_hudong_zan_list, null);
				mViewHolder = new ViewHolder();
				mViewHolder.picIv = (ImageView) convertView.findViewById(R.id.item_magzine_comment_iv_pic);
				mViewHolder.usernameTv = (TextView) convertView.findViewById(R.id.item_magzine_comment_tv_username);
				mViewHolder.lineView = (MyLineView) convertView.findViewById(R.id.item_magzine_comment_line);
				convertView.setTag(mViewHolder);
			} else {
					mViewHolder = (ViewHolder) convertView.getTag();
				}
			// Each element is cast to UserBean, so the list must hold only UserBean objects.
			UserBean bean = (UserBean) beanList.get(position);
			mViewHolder.usernameTv.setText(bean.username);
			// An avatar is loaded only when it is non-null and longer than 20 characters.
			// Otherwise the default picture is set, which also clears a recycled row's old image.
			if(bean.avatar != null && bean.avatar.length()>20){
				ImageHelper.displayImageDirect(mViewHolder.picIv, bean.avatar);} else {
					mViewHolder.picIv.setImageResource(R.drawable.ic_comment_default_pic);
				}
			// A new listener is set on every bind, so a recycled row opens the card of the user it
			// now shows.
			mViewHolder.picIv.setOnClickListener(new AvatarClickListener(this, bean));
			
			// Only the last row hides its divider; with 5 rows that is position 4. Other rows set
			// it back to VISIBLE because views are recycled.
			if (position == (getCount() -1) && getCount() > 0) {
				mViewHolder.lineView.setVisibility(View.GONE);
			} else {
				mViewHolder.lineView.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		/**
		 * Stores the given list itself; a null list makes getCount return 0.
		 */
		public void setData(List beanList2) {
			this.beanList = beanList2;
			notifyDataSetChanged();
		}

		static class AvatarClickListener implements View.OnClickListener {
			final UserListAdapter adapter;
			private final UserBean bean;
			
			AvatarClickListener(UserListAdapter adapter, UserBean bean) {
				this.adapter = adapter;
				this.bean = bean;
			}
			
			@Override
			public void onClick(View view) {
				// Opens the name card for this row's uid, using the adapter's context.
				ActivityNavigator.openNameCard(adapter.mContext,bean.uid);
			}
		}
	}

	static class ViewHolder {
		ImageView picIv;
		TextView usernameTv;
		MyLineView lineView;
	}

	/**
	 * Both detail lists report their totals through this: the praise list passes tag 0 and null
	 * data, and the comment list passes tag 2 and its SubjectBean.
	 */
	public  interface IDetailRefreshCountListner {
		void refreshCount(int count,int tag,SubjectBean data);
	}
}
