package com.bratevel.common.company;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratevel.common.data.DataRepository;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.reader.fragment.BaseNewFragment;
import com.bratevel.common.reader.fragment.ifc.IActDetailCommentFragment;
import com.bratevel.common.view.CollectCallback;
import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.xlistview.view.XListView;

/**
 * 互动详情 赞 列表
 *
 */
public class CultureHudongDetailZanFragment extends BaseNewFragment implements CollectCallback {
	Activity act;
	XListView mListView;
	private AsyncTask loadCommentBeanTask;
	CultureHudongDetailZanFragment$UserListAdapter mCommentListAdapter;
	DataRepository lManager;
	String aid;
	private View rootView;
	private MyNormalTextView shafaTv;
	/**
	 * Must be set before the first reload succeeds. It receives the praise total with tag 0 and no
	 * bean.
	 */
	public CultureHudongDetailZanFragment$IDetailRefreshCountListner refreshCountListner;
	
	@Override
	public void collectQueryComplete(int sourceType, int noteId, int result) {}

	@Override
	public void collectControlComplete(int oper, int result) {
			// Shows the same "deleted" toast for every collect operation, whatever oper and result
			// are.
			CommonUtils.showToastMessage(getActivity(), "删除成功");
		}

	@Override
	public void changeNight() {
	}

	public void setRefreshCountListner(
			CultureHudongDetailZanFragment$IDetailRefreshCountListner refreshCountListner) {
		this.refreshCountListner = refreshCountListner;
	}

	/**
	 * Cancels the previous load so only the newest task delivers results.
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
		shafaTv.setOnClickListener(new CultureHudongDetailZanFragment$1(this));
		mListView = (XListView) rootView.findViewById(R.id.fg_xlistview);
		TextView tv = new TextView(act);
		tv.setText("\n\n\n");
		tv.setTextSize(19);
		mListView.addFooterView(tv);
		mCommentListAdapter = new CultureHudongDetailZanFragment$UserListAdapter(this, act);
		mListView.setAdapter(mCommentListAdapter);
		mListView.setOnScrollListener(new CultureHudongDetailZanFragment$2(this));
		// The first page loads at once, so aid must be set through setValue beforehand.
		loadCommentBeanTask(RELOAD_TOP);
	}

	int mTotalItemCount;
	private static final int RELOAD_TOP = 0;
	private int target;

	/**
	 * Tag 0 reloads from the first page and replaces the list. Any other tag appends the page at
	 * nextUrl.
	 */
	public void loadCommentBeanTask(int tag) {
		cancelLoadCommentBeanTask();
		loadCommentBeanTask = new CultureHudongDetailZanFragment$3(this, tag);
		loadCommentBeanTask.execute(new Void[0]);
	}

	/**
	 * Blocks overlapping page loads. An empty or null nextUrl means the last page has been
	 * reached.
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
	public void shafaSendComment(){
		// Forwards only when iset is set. iset must implement IActDetailCommentFragment.
		if(iset!=null){
		((IActDetailCommentFragment)iset).shafaSendComment();}
	}
}
