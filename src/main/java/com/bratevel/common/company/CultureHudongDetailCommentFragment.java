package com.bratevel.common.company;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratevel.common.company.view.MyLinkTextView;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.AppState;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.reader.fragment.BaseNewFragment;
import com.bratevel.common.reader.fragment.ifc.IActDetailCommentFragment;
import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.xlistview.view.XListView;

/**
 * Shows the comments for the item set by setValue. Pages load as the list is scrolled, and the
 * comment total goes to refreshCountListner. Name and reply clicks from the rows arrive through
 * the link-text callbacks.
 */
public class CultureHudongDetailCommentFragment extends BaseNewFragment implements
		MyLinkTextView.ILinkTextViewListener {
	Activity act;
	XListView mListView;
	private AsyncTask loadCommentBeanTask;
	CultureHudongDetailCommentFragment$CommentHudongListAdapter mCommentListAdapter;
	DataRepository lManager;
	String aid;
	private int singlePicWidth;
	private View rootView;
	private MyNormalTextView shafaTv;
	/**
	 * Called after every successful reload with tag 2, so set it before the view is created.
	 */
	CultureHudongDetailZanFragment.IDetailRefreshCountListner refreshCountListner;
	int target ;
	@Override
	public void changeNight() {
	}

	public void setRefreshCountListner(
			CultureHudongDetailZanFragment.IDetailRefreshCountListner refreshCountListner) {
		this.refreshCountListner = refreshCountListner;
	}

	/**
	 * Cancels the running load so only the newest task delivers results. A cancelled task's
	 * onPostExecute does nothing.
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
		shafaTv.setOnClickListener(new CultureHudongDetailCommentFragment$1(this));
		mListView = (XListView) rootView.findViewById(R.id.fg_xlistview);
		// A footer of three blank lines keeps space under the last row.
		TextView tv = new TextView(act);
		tv.setText("\n\n\n");
		tv.setTextSize(19);
		mListView.addFooterView(tv);
		mCommentListAdapter = new CultureHudongDetailCommentFragment$CommentHudongListAdapter(this, act);
		mListView.setAdapter(mCommentListAdapter);
		mListView.setOnScrollListener(new CultureHudongDetailCommentFragment$2(this));
		
		// The first page loads as soon as the view exists, so aid must already be set through
		// setValue.
		loadCommentBeanTask(RELOAD_TOP);
	}

	int mTotalItemCount;
	private static final int RELOAD_TOP = 0;

	/**
	 * Tag 0 (RELOAD_TOP) replaces the list from the first page. Any other tag appends the page at
	 * nextUrl.
	 */
	public void loadCommentBeanTask(int tag) {
		cancelLoadCommentBeanTask();
		loadCommentBeanTask = new CultureHudongDetailCommentFragment$3(this, tag);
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

	@Override
	public void replyComment(String cid,String cussr_name) {
		// Replying needs a real name. Without one the user is sent to fill in a name card instead.
		if(TextUtils.isEmpty(AppPrefs.getRealName(act))){
			CommonUtils.showToastResource(act,R.string.tip_add_company_card_info);
			ActivityNavigator.openNameCard(act, null);
			} else {
		// The hint is the reply prefix followed by the author's name.
		ActivityNavigator.openSendComment(act, aid,3,1,cid,getResources().getString(R.string.reply_hinit)+cussr_name);
			}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	public void shafaSendComment(){
		// Forwards only when iset is present. iset must implement IActDetailCommentFragment.
		if(iset!=null){
		((IActDetailCommentFragment)iset).shafaSendComment();}
	}
	
}
