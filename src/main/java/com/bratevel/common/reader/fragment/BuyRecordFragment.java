/*
 * Lists the user's orders for the action given to the constructor. They are loaded with
 * DataRepository.loadUserList on an AsyncTask when the view is created, on pull-to-refresh and
 * after any activity result. Unpaid rows open a chooser: pay starts the buy screen for that order,
 * and delete asks for confirmation. After confirmation, delete calls removeUserById in the
 * background and drops the row locally on success. The adapter keeps a raw list that is null
 * before the first load and after an empty response.
 */
package com.bratevel.common.reader.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratevel.common.bean.BuyRecordItem;
import com.bratevel.common.bean.DeleteResult;
import com.bratevel.common.bean.TagListBean;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.dialog.BaseDialog;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.common.view.XListViewAddBanner;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.xlistview.view.XListView;
import com.bratevel.xlistview.view.XListViewListener;

import java.util.List;

/**
 * 订单列表：action 为 "purchase"（已完成）或 "unpurchase"（未完成）。未完成的订单可继续支付或删除。
 */
@SuppressLint("ValidFragment")
public class BuyRecordFragment extends Fragment implements XListViewListener {

	/**
	 * Passed unchanged to loadUserList on every load.
	 */
	private final String action;
	XListViewAddBanner mListView;
	TextView nodataTv;
	DataRepository httpCommmon;
	private XListViewAdapter mXlAdapter = new XListViewAdapter();

	public BuyRecordFragment(String action) {
		this.action = action;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_collect_magzine, null);
		mListView = (XListViewAddBanner) rootView.findViewById(R.id.at_magizne_list_xlistview);
		nodataTv = (TextView) rootView.findViewById(R.id.tv_empty);
		nodataTv.setText("暂无订单");
		// Assigned before loadRecord below, whose background step reads it.
		httpCommmon = DataRepository.getInstance(getActivity());
		mListView.setXListViewListener(this);
		// Load-more is off and onLoadMore does nothing, so each load replaces the whole list.
		mListView.setPullLoadEnable(false);
		mListView.setAdapter(mXlAdapter);
		loadRecord();
		return rootView;
	}

	final void loadRecord() {
		new AsyncTask<Void, Void, TagListBean>() {
			@Override
			protected TagListBean doInBackground(Void... params) {
				return httpCommmon.loadUserList(action);
			}

			@Override
			protected void onPostExecute(TagListBean result) {
				// The refresh indicator stops whether or not the load returned data.
				mListView.stopRefresh();
				// A null result, null items or an empty list all count as no orders: the empty
				// text shows and setData(null) brings the row count to zero.
				if (result == null || result.items == null || result.items.size() == 0) {
					nodataTv.setVisibility(View.VISIBLE);
					mXlAdapter.setData(null);
				} else {
					nodataTv.setVisibility(View.GONE);
					mXlAdapter.setData(result.items);
				}
			}
		}.execute();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request or result code triggers a reload, so coming back from a screen started for a
		// result shows fresh statuses.
		loadRecord();
	}

	@Override
	public void onRefresh(XListView listView) {
		loadRecord();
	}

	@Override
	public void onLoadMore(XListView listView) {
	}

	/**
	 * 未完成的订单：继续支付、删除或取消
	 */
	final void showBuyOrderChooseDialog(final String id, final int position) {
		final Dialog dialog = new Dialog(getActivity(), R.style.commondialog);
		View view = dialog.getLayoutInflater().inflate(R.layout.dialog_buyorder_choose, null);
		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chooser closes before acting, so the delete confirmation does not open on
				// top of it; the cancel button only closes it.
				dialog.cancel();
				if (v.getId() == R.id.dialog_buyorder_choose_tv_pay) {
					ActivityNavigator.openBuy(getActivity(), null, 1, id);
				} else if (v.getId() == R.id.dialog_buyorder_choose_tv_delete) {
					showDeleteDialog(id, position);
				}
			}
		};
		view.findViewById(R.id.dialog_buyorder_choose_tv_pay).setOnClickListener(l);
		view.findViewById(R.id.dialog_buyorder_choose_tv_delete).setOnClickListener(l);
		view.findViewById(R.id.dialog_buyorder_choose_tv_cancel).setOnClickListener(l);
		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.show();
	}

	final void showDeleteDialog(final String id, final int position) {
		new BaseDialog(getActivity()) {
			@Override
			public void positiveDo(Dialog dialog) {
				dialog.cancel();
				new AsyncTask<Void, Void, DeleteResult>() {
					@Override
					protected DeleteResult doInBackground(Void... params) {
						return httpCommmon.removeUserById(id);
					}

					@Override
					protected void onPostExecute(DeleteResult result) {
						// A null result leaves the list as it was and shows no message.
						if (result == null) {
							return;
						}
						// A zero status or a zero success flag counts as failure and shows the
						// server's message; the row is removed only when both are nonzero.
						if (result.status == 0 || result.success == 0) {
							CommonUtils.showToastMessage(getActivity(), result.message);
						} else {
							CommonUtils.showToastMessage(getActivity(), "删除成功");
							// The row goes at the position captured when it was bound, without
							// reloading from the server.
							mXlAdapter.removeItem(position);
						}
					}
				}.execute();
			}
		}.show("提示", "确认要删除吗？", "确定", "取消", true);
	}

	class XListViewAdapter extends BaseAdapter {
		/**
		 * Raw list of BuyRecordItem objects as returned in TagListBean.items; null stands for no
		 * rows.
		 */
		private List beanList;

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_vip_product_record_list, null);
			}
			final BuyRecordItem bean = (BuyRecordItem) beanList.get(position);
			((MyNormalTextView) convertView.findViewById(R.id.item_buy_record_tv_title)).setText(bean.name);
			((MyNormalTextView) convertView.findViewById(R.id.item_buy_record_tv_time)).setText(bean.date);
			((MyNormalTextView) convertView.findViewById(R.id.item_buy_record_tv_amount)).setText("￥" + bean.price);
			((MyNormalTextView) convertView.findViewById(R.id.item_buy_record_tv_status)).setText(bean.status == 1 ? "已支付" : "未支付");
			// Status 1 shows as paid and clears the listener. This matters for recycled views,
			// since a reused row from an unpaid order would otherwise keep its click handler.
			convertView.setOnClickListener(bean.status == 1 ? null : new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showBuyOrderChooseDialog(bean.id, position);
				}
			});
			return convertView;
		}

		public void setData(List beanList) {
			this.beanList = beanList;
			notifyDataSetChanged();
		}

		public void removeItem(int position) {
			beanList.remove(position);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Treating null as empty is what lets setData(null) clear the list.
			return beanList == null ? 0 : beanList.size();
		}

		@Override
		public Object getItem(int position) {
			// getView reads beanList directly instead of going through getItem.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
	}
}
