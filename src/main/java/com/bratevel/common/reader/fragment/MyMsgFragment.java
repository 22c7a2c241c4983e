/*
 * Shows the user's message articles in a pull-to-refresh list loaded through DataRepository,
 * paging with a next-URL token held in infoBean. Setup runs a local load first; when it finishes,
 * autoFlush asks the list for one automatic refresh, and pulls and scrolls then load from the
 * network through onRefresh and onLoadMore. Rows whose aId is a key in recordMap are drawn in the
 * read color, and that map is reloaded when the detail screen returns. A tap opens the detail
 * activity, and a long press confirms a delete through MediaDataLoader, which reports back in
 * collectControlComplete.
 */
package com.bratevel.common.reader.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratevel.common.bean.ArticleBean;
import com.bratevel.common.bean.ShelfBean;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.dialog.BaseDialog;
import com.bratevel.common.reader.MsgDetailFragmentActivity;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.AppState;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.view.CollectCallback;
import com.bratevel.common.view.MediaDataLoader;
import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.common.view.XListViewAddBanner;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.xlistview.view.XListView;
import com.bratevel.xlistview.view.XListViewListener;

import java.util.List;
import java.util.Map;

public class MyMsgFragment extends BaseNewFragment implements CollectCallback, XListViewListener {
	boolean night;
	private View rootView;
	// ---------------------------------UI---------------------------------//
	TextView nodataTv;
	XListViewAddBanner mListView;
	private XListViewAdapter mXlAdapter;
	// ---------------------------------DATA---------------------------------//
	ShelfBean infoBean;
	/**
	 * Row index saved when a delete is confirmed; collectControlComplete removes this row once the
	 * loader reports success.
	 */
	int deletePosition;
	/**
	 * The single load in flight; each loadCommonInfo call cancels it and replaces it.
	 */
	private AsyncTask loadCommonInfoTask;
	/**
	 * Stays true until the first autoRefresh, so only the first local load leads to an automatic
	 * refresh.
	 */
	private boolean isAutoFlush = true;


	MediaDataLoader mCollectControl;
	DataRepository dataRepository;
	/**
	 * Filled from loadFavInfo during setup and again in onActivityResult; getView checks only its
	 * keys.
	 */
	Map recordMap;
	// ----------------------------------METHODS---------------------------------//
	
	final void autoFlush() {
		if (mListView != null && isAutoFlush) {
			mListView.autoRefresh();
			isAutoFlush = false;
		}
	}
	
	private void cancelLoadCommonTask() {
		if (loadCommonInfoTask != null) {
			loadCommonInfoTask.cancel(true);
		}
		loadCommonInfoTask = null;
	}
	
	private void initView() {
		mListView = (XListViewAddBanner) rootView.findViewById(R.id.at_magizne_list_xlistview);
		night = AppPrefs.isReadModel(getActivity());
		setTopbarTitle(getResources().getString(R.string.title_my_msg), rootView);
		nodataTv = (TextView) rootView.findViewById(R.id.tv_empty);
		// dataRepository must be set before the loader, loadFavInfo and loadCommonInfo below,
		// because each of them uses it.
		dataRepository = DataRepository.getInstance(getActivity());
		mListView.setXListViewListener(this);
		mXlAdapter = new XListViewAdapter();
		mListView.setAdapter(mXlAdapter);
		mCollectControl = new MediaDataLoader(getActivity(), dataRepository, this);
		mCollectControl.setRefresh();
		setNightStyle();
		recordMap=dataRepository.loadFavInfo();
		// The local first page (flag 0) is loaded here, and its onPostExecute then calls
		// autoFlush.
		loadCommonInfo(true, 0);
	}
	
	final void setData(final ShelfBean bean) {
		if (bean != null) {
			infoBean = bean;
			// The adapter keeps this same items list, so a row removed in the adapter also leaves
			// infoBean.items and gotoReader positions stay aligned. A null bean is ignored and the
			// current rows stay.
			mXlAdapter.setData(infoBean.items);
		}
	}
	/**
	 * Set in setNightStyle during setup; it stays 0 until then.
	 */
	int recordColor=0;
	private void setNightStyle() {
		if (night) {
			recordColor = getResources().getColor(R.color.readed_color_night);
		} else {
			recordColor = getResources().getColor(R.color.readed_color_day);
		}
	}

	/**
	 * The position and id are used only when the user confirms; cancelling leaves deletePosition
	 * as it was.
	 */
	final void showDeleteDialog(final String articleId, final int position) {
		new BaseDialog(getActivity()) {

			@Override
			public void positiveDo(Dialog dailog) {
				dailog.cancel();
				deletePosition = position;
				mCollectControl.setRefresh();
				mCollectControl.reload(articleId, "article", "favorite");
			}
		}.show("提示", "确定要删除吗？", "确定", "取消", true);
	}

	static class ViewHolder {
		View lineView;
		MyNormalTextView titleTv;
		MyNormalTextView timeTv;
	}

	@Override
	public void changeNight() {
	}
	/**
	 * getItem and getItemId are unused here; rows read beanList by index, and each element is cast
	 * to ArticleBean.
	 */
	class XListViewAdapter extends BaseAdapter {
		private List beanList;

		@Override
		public int getCount() {
			// Before the first setData the list is null, so the view shows no rows.
			return beanList == null ? 0 : beanList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0L;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_msg_list, null);
				holder = new ViewHolder();
				holder.lineView = convertView.findViewById(R.id.list_info_item_line_bottom);
				holder.titleTv = (MyNormalTextView) convertView.findViewById(R.id.item_msg_tv_title);
				holder.timeTv = (MyNormalTextView) convertView.findViewById(R.id.item_msg_tv_time);
				// These colors are set only when a row is inflated; the read check below sets the
				// text colors again on every bind.
				if (night) {
					holder.titleTv.setTextColor(getResources().getColor(R.color.grey_normal_color));
					holder.timeTv.setTextColor(getResources().getColor(R.color.grey_normal_color));
					holder.lineView.setBackgroundColor(getResources().getColor(R.color.read_nigh_line));
				} else {
					holder.titleTv.setTextColor(getResources().getColor(R.color.grey_dark_color));
					holder.timeTv.setTextColor(getResources().getColor(R.color.grey_dark_color));
					holder.lineView.setBackgroundColor(getResources().getColor(R.color.read_day_line));
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final ArticleBean article = (ArticleBean) beanList.get(position);
			holder.titleTv.setText(article.title);
			holder.timeTv.setText(article.date);
			// recordMap is keyed by article.aId, while deleting uses article.articleId.
			if (recordMap.containsKey(article.aId)) {//如果已经缓存过，入股已经阅读过
				holder.titleTv.setTextColor(recordColor);
				holder.timeTv.setTextColor(recordColor);
			} else {
				// a recycled row may still carry the "read" color
				int normalColor = getResources().getColor(night ? R.color.grey_normal_color : R.color.grey_dark_color);
				holder.titleTv.setTextColor(normalColor);
				holder.timeTv.setTextColor(normalColor);
			}
			// Listeners are set again on every bind, so a recycled row uses its current position
			// and article.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					gotoReader(position);
				}
			});
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					showDeleteDialog(article.articleId, position);
					// Returning true consumes the long press, so the click listener does not also
					// run.
					return true;
				}
			});
			return convertView;
		}

		public void removeAdapterBean(int position) {
			// beanList is infoBean.items, so this removes the article from the list that
			// gotoReader reads.
			this.beanList.remove(position);
			notifyDataSetChanged();
		}

		public void setData(final List paramList) {
			this.beanList = paramList;
			notifyDataSetChanged();
		}
	}
	@Override
	public void collectControlComplete(final int code, int value2) {
		// Only code 0 counts as success; any other code leaves the list as it is.
		if (code == 0) {
			CommonUtils.showToastMessage(getActivity(), "删除成功");
			mXlAdapter.removeAdapterBean(deletePosition);
		}
	}
	@Override
	public void collectQueryComplete(final int code, final int value1, final int value2) {
		
	}
	
	protected void gotoReader(final int number) {
		if (infoBean != null) {
			// The whole list is shared through AppState before the detail screen starts with
			// request code 110.
			AppState.cachedList = infoBean.items;
    		Activity current = act;
			final ArticleBean bean = (ArticleBean) infoBean.items.get(number);
			Intent localIntent = new Intent(current, MsgDetailFragmentActivity.class);
			localIntent.putExtra("bean", bean);
			current.startActivityForResult(localIntent, 110);
		}
	}
	public void loadCommonInfo(final boolean byLocal, final int flag) {
		// The previous task is cancelled first, so the results of only one load are applied.
		cancelLoadCommonTask();
		loadCommonInfoTask = new AsyncTask<Void, Void, ShelfBean>() {

			protected ShelfBean doInBackground(Void[] params) {
				// Flag 0 requests the first page with a null URL; any other flag continues from
				// infoBean.nextUrl.
				if (flag == 0) {
					return dataRepository.loadMessageList(byLocal, null);
				} else {
					return dataRepository.loadMessageList(byLocal, infoBean.nextUrl);
				}
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
				// A cancelled task does not reach onPostExecute, so the refresh header is stopped here.
				if (mListView != null) {
					mListView.stopRefresh();
				}
			}

			@Override
			protected void onPostExecute(final ShelfBean result) {
				super.onPostExecute(result);
				if (isCancelled()) {
					mListView.stopRefresh();
					boolean emptyToken = result == null ? true : TextUtils.isEmpty(result.nextUrl);
					mListView.setNoMoreData(emptyToken);
				} else {
					// Flag 0 replaces the list, and flag 1 appends the next page to it.
					switch (flag) {
					case 0:
						setData(result);
						// The empty label changes only after a network load. For example, if the
						// list was empty and the result has no items, the label is shown.
						if (!byLocal) {
							mListView.stopRefresh();
							if ((infoBean==null||infoBean.items==null||infoBean.items.size()==0)&&(result==null||result.items==null||result.items.size()==0)) {
								nodataTv.setVisibility(View.VISIBLE);
							}else {
								nodataTv.setVisibility(View.GONE);
							}
						}
						// A null result or an empty nextUrl stops further paging; for example,
						// nextUrl "" gives setNoMoreData(true).
						boolean emptyToken=(result==null)?true:TextUtils.isEmpty(result.nextUrl);
						mListView.setNoMoreData(emptyToken);
						// After a local load, one automatic refresh follows to fetch fresh data
						// from the network.
						if (byLocal) {
							autoFlush();
						}
						break;
					case 1:
						if (result == null || result.items == null) {
							mListView.setNoMoreData(true);
							break;
						}
						// The token moves forward first, then the page is added to the shared
						// list, and setData tells the adapter to redraw.
						infoBean.nextUrl = result.nextUrl;
						infoBean.items.addAll(result.items);
						setData(infoBean);
						// result is non-null at this point, so only nextUrl decides whether paging
						// ends.
						boolean emptyToken2=(result ==null)?true:TextUtils.isEmpty(result.nextUrl);
						mListView.setNoMoreData(emptyToken2);
						break;
					default:
						break;
					}
				}
			}

			protected void onPreExecute() {
				super.onPreExecute();

			}
		};
		loadCommonInfoTask.execute(new Void[0]);
	}
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// recordMap is reloaded for any request or result code, so articles read on the detail
		// screen show the read color.
		recordMap=dataRepository.loadFavInfo();
		mXlAdapter.notifyDataSetChanged();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_msg, null);
		initView();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling here keeps a late load from updating views after the fragment is destroyed.
		cancelLoadCommonTask();
	}
	@Override
	public void onDetach() {
		// The new-message count is reset to 0 before the fragment detaches.
		AppPrefs.setNewMessageCount(getActivity(), 0);
		super.onDetach();
	}
	@Override
	public void onLoadMore(XListView paramXListView) {
		// Flag 1 appends the next page using the stored nextUrl.
		loadCommonInfo(false, 1);
	}
	@Override
	public void onRefresh(XListView paramXListView) {
		// A refresh reloads the first page from the network and replaces the list.
		loadCommonInfo(false, 0);
	}
}
