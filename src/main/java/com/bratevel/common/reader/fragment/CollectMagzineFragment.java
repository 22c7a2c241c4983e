/*
 * Shows the favorite magazine list in a pull-to-refresh list, where a tap opens a magazine and a
 * long press offers to delete it. Loading goes through one AsyncTask at a time: loadCommonInfo
 * cancels any running task, fetches a ChannelListBean in the background, and on the UI thread
 * either replaces the list (first page) or appends to infoBean (next page), then tells the list
 * whether another page exists. Deletion goes through MediaDataLoader, and the confirmed row index
 * is parked in deletePosition until collectControlComplete removes that row. Subclasses decide
 * what opening a magazine does.
 */
package com.bratevel.common.reader.fragment;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.common.bean.ChannelListBean;
import com.bratevel.common.bean.ContentBean;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.dialog.BaseDialog;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.view.CollectCallback;
import com.bratevel.common.view.MediaDataLoader;
import com.bratevel.common.view.XListViewAddBanner;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.xlistview.view.XListView;
import com.bratevel.xlistview.view.XListViewListener;

import java.util.List;

public abstract class CollectMagzineFragment extends Fragment implements CollectCallback, XListViewListener {

	XListViewAddBanner mListView;
	TextView nodataTv;

	/**
	 * Runs delete requests and reports back through this fragment's CollectCallback methods, since
	 * initView passes this as the callback.
	 */
	MediaDataLoader mCollectControl;

	DataRepository httpCommmon;

	private XListViewAdapter mXlAdapter;
	private AsyncTask loadCommonInfoTask;

	/**
	 * Latest page bean; its items are the same list object the adapter shows, and append mode
	 * reads its nextUrl and grows its items, so a first-page load must have set it before
	 * onLoadMore runs.
	 */
	ChannelListBean infoBean;
	/**
	 * Holds a single pending delete index, written in showDeleteDialog and read when the delete
	 * completes.
	 */
	int deletePosition;

	private View rootView;

	protected abstract void clickMagzineDetailByMagId(String mNativeId);
	
	/**
	 * Makes autoFlush start a refresh at most once for each fragment instance.
	 */
	private boolean isAutoFlush = true;

	@Override
	public void collectQueryComplete(int directionId, int errId, int favoriteId) {

	}
	/**
	 * directionId and errId are not checked, so every completion shows the toast and drops the row
	 * at deletePosition.
	 */
	@Override
	public void collectControlComplete(int directionId, int errId) {
		CommonUtils.showToastMessage(getActivity(), "删除成功");
		mXlAdapter.removeAdapterBean(deletePosition);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_collect_magzine, null);
		initView();
		return rootView;
	}

	/**
	 * The adapter is attached before the first load because onPostExecute pushes results into
	 * mXlAdapter.
	 */
	private void initView() {
		mListView = (XListViewAddBanner) rootView.findViewById(R.id.at_magizne_list_xlistview);
		nodataTv = (TextView) rootView.findViewById(R.id.tv_empty);
		httpCommmon = DataRepository.getInstance(getActivity());
		mListView.setXListViewListener(this);
		mXlAdapter = new XListViewAdapter();
		mListView.setAdapter(mXlAdapter);
		
		mCollectControl = new MediaDataLoader(getActivity(), httpCommmon, this);
		mCollectControl.setRefresh();
		loadCommonInfo(false, 0);
	}

	/**
	 * A null result leaves the previous infoBean and rows on screen.
	 */
	final void setData(ChannelListBean result) {
		if (null != result) {
			infoBean = result;
			mXlAdapter.setData(result.items);
		}
	}

	private void cancelLoadCommonTask() {
		if (null != loadCommonInfoTask) {
			loadCommonInfoTask.cancel(true);
		}
		loadCommonInfoTask = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelLoadCommonTask();
	}

	@Override
	public void onRefresh(XListView view) {
		loadCommonInfo(false, 0);
	}
	/**
	 * Called after a first page read with isByLocal true, so a locally loaded list is followed by
	 * one refresh driven by the list view.
	 */
	final void autoFlush() {
		if (mListView != null && isAutoFlush) {
			mListView.autoRefresh();
			isAutoFlush = false;
		}
	}
    @Override
    public void onLoadMore(XListView view) {
        loadCommonInfo(false, 1);
    }
	// flag 0 loads the first page, 1 appends the next page
	@SuppressWarnings("unchecked")
	public void loadCommonInfo(final boolean isByLocal,  final int flag) {
		// Only one load runs at a time, so a new refresh cancels a pending load-more and the other
		// way round.
		cancelLoadCommonTask();
		loadCommonInfoTask = new AsyncTask<Void, Void, ChannelListBean>() {

			@Override
			protected ChannelListBean doInBackground(Void... params) {
				if (flag == 0) {
					return httpCommmon.loadDetailByPath(isByLocal, "magazine",
							"favorite", "http://reader.example/v1/user/list");

				} else {
					// Continues from the nextUrl stored by the previous page.
					return httpCommmon.loadDetailByPath(isByLocal, "magazine",
							"favorite", infoBean.nextUrl);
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
			protected void onPostExecute(ChannelListBean result) {
				super.onPostExecute(result);
				// A cancelled task still closes the header and sets the no-more state from
				// whatever result it has.
				if (isCancelled()) {
					mListView.stopRefresh();
					boolean b = true;
					if(result != null)
						b = TextUtils.isEmpty(result.nextUrl);
					mListView.setNoMoreData(b);
				} else {
					switch (flag) {
					case 0:
						setData(result);
						// Only a non-local result stops the header and sets the empty text, so a
						// local page leaves them for the refresh that autoFlush starts.
						if (!isByLocal) {
							mListView.stopRefresh();
							if (result == null || result.items == null || result.items.size() == 0) {
								nodataTv.setVisibility(View.VISIBLE);
							} else {
								nodataTv.setVisibility(View.GONE);
							}
						}
						// Example: a nextUrl of null or "" gives true and ends load-more; any
						// non-empty nextUrl gives false and keeps it on.
						boolean b = true;
						if(result != null)
							b = TextUtils.isEmpty(result.nextUrl);
						mListView.setNoMoreData(b);
						if (isByLocal) {
							autoFlush();
						}
						break;
					case 1:
						// New items are added to infoBean's own list, and setData hands that same
						// list back so the adapter redraws; a null result or null items ends
						// paging.
						if (result != null && result.items != null) {
							infoBean.nextUrl = result.nextUrl;
							infoBean.items.addAll(result.items);
							setData(infoBean);
							b = TextUtils.isEmpty(result.nextUrl);
							mListView.setNoMoreData(b);
						} else {
							mListView.setNoMoreData(true);
						}
						break;
					}
				}
			}
		};
		loadCommonInfoTask.execute(new Void[0]);
	}

	/**
	 * beanList is the list given to setData, which is infoBean.items, so removeAdapterBean also
	 * shortens infoBean.items.
	 */
	class XListViewAdapter extends BaseAdapter {

		private List beanList;
		private boolean night;

		public void setData(List beans) {
			this.beanList = beans;
			// The night flag is read on each setData but only used when a row is first inflated,
			// so recycled rows keep the colour they were made with.
			night = AppPrefs.isReadModel(getActivity());
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return beanList == null ? 0 : beanList.size();
		}

		/**
		 * getView reads rows straight from beanList, so getItem and getItemId give fixed values.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_magzine_category_list, null);
				holder = new ViewHolder();
				holder.picIv = (ImageView) convertView.findViewById(R.id.item_magzine_category_iv_pic);
				holder.titleFirst = (TextView) convertView.findViewById(R.id.item_magzine_category_tv_title);
				if(night){
					holder.titleFirst.setTextColor(getResources().getColor(R.color.grey_line_color));
				}else{
					holder.titleFirst.setTextColor(getResources().getColor(R.color.grey_dark_color));
				}
				holder.titleSecond = (TextView) convertView.findViewById(R.id.item_magzine_category_tv_caption);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Every entry is expected to be a ContentBean.
			final ContentBean bean = (ContentBean) beanList.get(position);
			ImageHelper.displayImageDirect(holder.picIv, bean.thumbnail);
			holder.titleFirst.setText(bean.title);
			holder.titleSecond.setText(bean.issue);
			// Listeners are set again on every bind because rows are recycled, so each one
			// captures the current bean and position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickMagzineDetailByMagId(bean.magazineId);
				}
			});
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					showDeleteDialog(bean.magazineId, position);
					return true;
				}
			});
			return convertView;
		}

		/**
		 * position must be a valid index in beanList.
		 */
		public void removeAdapterBean(final int position) {
			beanList.remove(position);
			notifyDataSetChanged();
		}

	}

	private static class ViewHolder {
		ImageView picIv;
		TextView titleFirst;
		TextView titleSecond;
	}

	/**
	 * On confirm, deletePosition is stored before the request starts so the completion callback
	 * removes the confirmed row.
	 */
	final void showDeleteDialog(final String mNativeId, final int position) {
		new BaseDialog(getActivity()) {
			@Override
			public void positiveDo(Dialog d) {
				d.cancel();
				deletePosition = position;
				mCollectControl.setRefresh();
				mCollectControl.reload(mNativeId, "magazine", "favorite");
			}

		}.show("提示", "确定要删除吗？", "确定", "取消", true);

	}

}
