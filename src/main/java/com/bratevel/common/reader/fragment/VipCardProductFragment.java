/*
 * Shows a list of purchase records below a header view that holds VIP product info. initView shows
 * the loading dialog and starts the header load. That load fills the title and header, then chains
 * into the first list page unless TipDialog.showTip returns true. Pull-to-refresh reloads the
 * first page, and load-more appends the page named by infoBean.nextUrl. Each AsyncTask is kept in
 * a field, cancelled before it is replaced, and cancelled again in onDestroy. A row is deleted
 * through a chain of calls: choose dialog, then confirm dialog, then a delete task that removes
 * the row by its adapter position.
 */
package com.bratevel.common.reader.fragment;

import android.annotation.SuppressLint;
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

import com.bratevel.common.bean.ArticleBean2;
import com.bratevel.common.bean.BuyRecordItem;
import com.bratevel.common.bean.DeleteResult;
import com.bratevel.common.bean.TagListBean;
import com.bratevel.common.bean.UserBean;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.device.AssetReader;
import com.bratevel.common.dialog.BaseDialog;
import com.bratevel.common.dialog.TipDialog;
import com.bratevel.common.reader.fragment.ifc.IVipCardProductFragment;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.util.LoadingDialog;
import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.common.view.UseCardListener;
import com.bratevel.common.view.VipProductView;
import com.bratevel.common.view.XListViewAddBanner;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.xlistview.view.XListView;
import com.bratevel.xlistview.view.XListViewListener;

import java.util.List;

@SuppressLint("ValidFragment")
public class VipCardProductFragment extends BaseNewFragment implements XListViewListener, UseCardListener {

	/**
	 * Obtained in initView; every background task calls it from doInBackground, off the main
	 * thread.
	 */
	DataRepository httpCommmon;
	View rootView;
	VipProductView mHeadView;
	XListViewAddBanner mListView;
	XListViewAdapter mXlAdapter;
	TextView nodataTv;
	LoadingDialog loadPw;

	private AsyncTask loadHeadTask;
	private AsyncTask loadCommonInfoTask;
	private AsyncTask loadStateBeanTask;
	private AsyncTask loginTask;

	/**
	 * Last page passed to setData. onLoadMore reads its nextUrl and appends to its items, so a
	 * first-page load must have set it before flag 1 runs.
	 */
	TagListBean infoBean;

	/**
	 * One-shot flag, so autoFlush triggers at most one automatic refresh over the fragment's life.
	 */
	private boolean isAutoFlush = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_vipcard, null);
		initView();
		return rootView;
	}

	@Override
	public void changeNight() {
	}

	private void autoFlush() {
		if (mListView != null && isAutoFlush) {
			mListView.autoRefresh();
			isAutoFlush = false;
		}
	}

	/**
	 * The loading dialog shown here is hidden by loadHeadTask's onPostExecute. The list load only
	 * starts once the header result arrives.
	 */
	private void initView() {
		setTopbarTitle("", rootView);
		mListView = (XListViewAddBanner) rootView.findViewById(R.id.at_magizne_list_xlistview);
		httpCommmon = DataRepository.getInstance(getActivity());
		mListView.setXListViewListener(this);
		loadPw = new LoadingDialog(getActivity());
		mXlAdapter = new XListViewAdapter();

		nodataTv = (TextView) rootView.findViewById(R.id.tv_empty);
		mListView.setAdapter(mXlAdapter);
		mHeadView = new VipProductView(act);
		mHeadView.setListener(this);
		mListView.addHeaderView(mHeadView.getView());
		loadPw.showLoading();
		loadHeadTask();
	}

	/**
	 * cancel(true) may interrupt the worker thread. The field is then nulled, so a second call
	 * does nothing.
	 */
	private void cancelLoadCommonTask() {
		if (loadCommonInfoTask != null) {
			loadCommonInfoTask.cancel(true);
		}
		loadCommonInfoTask = null;
	}

	private void cancelLoadHeadTask() {
		if (loadHeadTask != null) {
			loadHeadTask.cancel(true);
		}
		loadHeadTask = null;
	}

	private void cancelStateBeanTask() {
		if (loadStateBeanTask != null) {
			loadStateBeanTask.cancel(true);
		}
		loadStateBeanTask = null;
	}

	/**
	 * Cancelling stops onPostExecute from running for the list, delete and header tasks after the
	 * views are gone.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelLoadCommonTask();
		cancelStateBeanTask();
		cancelLoadHeadTask();
	}

	/**
	 * Logs in again on a worker thread with the stored username and password. On success the user
	 * info is saved on the main thread.
	 */
	public void doLogin() {
		loadPw.showLoading();
		loginTask = new AsyncTask<Void, Void, UserBean>() {

			@Override
			protected UserBean doInBackground(Void... params) {
				String username = AppPrefs.getUsername(act);
				String password = AppPrefs.getPassword(act);
				UserBean loginUser = httpCommmon.login(username, password);
				// The cache directory is cleared only when login returns a user with a uid, and
				// this runs on the worker thread.
				if (loginUser != null && loginUser.uid != null) {
					AssetReader reader = new AssetReader();
					reader.clearDir(CommonUtils.getCacheDirPath());
				}
				return loginUser;
			}

			protected void onPreExecute() {
				super.onPreExecute();
			}

			protected void onPostExecute(UserBean result) {
				super.onPostExecute(result);
				loadPw.hideLoading();
				if (result != null && result.uid != null) {
					AppPrefs.saveUserInfo(act, result);
				}
				// Runs whether or not the login succeeded.
				clickBack();

			};
		};

		loginTask.execute(new Void[0]);
	}

	/**
	 * Sends a delete request for id. position is the adapter index that is removed only on
	 * success.
	 */
	void loadStateBeanTask(final String id, final int position) {
		loadPw.showLoading();
		cancelStateBeanTask();
		loadStateBeanTask = new AsyncTask<Void, Void, DeleteResult>() {

			@Override
			protected DeleteResult doInBackground(Void... params) {
				return httpCommmon.removeUserById(id);
			}

			protected void onPostExecute(DeleteResult result) {
				super.onPostExecute(result);
				loadPw.hideLoading();
				// The dialog is hidden before this check, so a cancelled task still clears the
				// loading state.
				if (isCancelled()) {
					return;
				}
				if (result == null) {
					return;
				}
				// Either field being 0 counts as failure and shows the server message. For
				// example, status 1 and success 1 shows the success toast and removes the row at
				// position.
				if (result.status == 0 || result.success == 0) {
					CommonUtils.showToastMessage(getActivity(), result.message);
				} else {
					CommonUtils.showToastMessage(getActivity(), "删除成功");
					mXlAdapter.removeItem(position);
				}
			}
		};
		loadStateBeanTask.execute(new Void[0]);
	}

	/**
	 * flag 0 fetches the first page and flag 1 fetches the next page. isByLocal only decides
	 * whether the first-page path stops the refresh header.
	 */
	public void loadCommonInfo(final boolean isByLocal, final int flag) {
		cancelLoadCommonTask();
		loadCommonInfoTask = new AsyncTask<Void, Void, TagListBean>() {

			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected TagListBean doInBackground(Void... params) {
				if (flag == 0) {
					return httpCommmon.loadRecharge();

				} else {
					// An empty nextUrl returns null, which case 1 below treats as no more data.
					if (!TextUtils.isEmpty(infoBean.nextUrl)) {
						return httpCommmon.loadUserList(infoBean.nextUrl);
					}
				}
				return null;
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
				// A cancelled task does not reach onPostExecute, so the refresh header is stopped here.
				if (mListView != null) {
					mListView.stopRefresh();
				}
			}

			protected void onPostExecute(TagListBean result) {
				super.onPostExecute(result);
				if (isCancelled()) {
					mListView.stopRefresh();
					// The list is at its end when there is no result or the result has no nextUrl.
					boolean isLoadEnd = result == null ? true : TextUtils.isEmpty(result.nextUrl);
					mListView.setNoMoreData(isLoadEnd);
					return;
				}
				boolean isLoadEnd;
				switch (flag) {
				case 0:
					// setData ignores null, so a failed refresh keeps the rows already shown.
					setData(result);
					if (!isByLocal) {
						mListView.stopRefresh();
					}
					isLoadEnd = result == null ? true : TextUtils.isEmpty(result.nextUrl);
					mListView.setNoMoreData(isLoadEnd);

					// An empty first page shows the empty text and forces no-more-data, overriding
					// the value set just above.
					if (result == null || result.items == null || result.items.size() == 0) {
						nodataTv.setVisibility(View.VISIBLE);
						mListView.setNoMoreData(true);
					} else {
						nodataTv.setVisibility(View.GONE);
					}
					break;
				case 1:
					if (result != null && result.items != null) {
						// Merges the new page into infoBean: nextUrl moves forward and the items
						// are appended. For example, 10 rows plus a page of 10 gives 20 rows, and
						// the next request uses the newer page's nextUrl.
						infoBean.nextUrl = result.nextUrl;
						infoBean.items.addAll(result.items);
						setData(infoBean);
						isLoadEnd = result == null ? true : TextUtils.isEmpty(result.nextUrl);
						mListView.setNoMoreData(isLoadEnd);
					} else {
						mListView.setNoMoreData(true);
					}
					break;
				}
			}

		};
		loadCommonInfoTask.execute(new Void[0]);
	}

	/**
	 * Fetches the product header and hides the loading dialog from initView. If showTip returns
	 * true, it stops without filling the header or loading the list. Otherwise it sets the title
	 * from summary, fills the header, then starts the first list page.
	 */
	public void loadHeadTask() {
		cancelLoadHeadTask();
		loadHeadTask = new AsyncTask<Void, Void, ArticleBean2>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected ArticleBean2 doInBackground(Void... params) {
				return httpCommmon.loadProducts();
			}

			@Override
			protected void onPostExecute(ArticleBean2 bean) {
				super.onPostExecute(bean);
				loadPw.hideLoading();
				if (isCancelled()) {
					return;
				}
				if (bean == null) {
					return;
				}
				boolean isNeedClose = new TipDialog(act).showTip(bean.title, bean.id);
				if (isNeedClose) {
					return;
				}
				setTopbarTitle(bean.summary, rootView);
				mHeadView.setVipInfo(bean);
				loadCommonInfo(false, 0);
			}

		};
		loadHeadTask.execute(new Void[0]);
	}

	/**
	 * The adapter receives the same items list object that infoBean holds. That is why removeItem
	 * and the addAll in load-more both change the data that infoBean refers to.
	 */
	void setData(TagListBean bean) {
		if (bean == null) {
			return;
		}
		this.infoBean = bean;
		mXlAdapter.setData(bean.items);
	}

	/**
	 * Forwards to the IVipCardProductFragment held in iset, cast at call time. Nothing happens
	 * when iset is null.
	 */
	public void gotoCompanyCardInput() {
		if (iset != null) {
			((IVipCardProductFragment) iset).gotoCompanyCardInput();
		}
	}

	/**
	 * Binds BuyRecordItem rows from a raw list. getItem returns null and every item id is 0.
	 */
	class XListViewAdapter extends BaseAdapter {
		private List beanList;

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder vh = null;
			// A fresh row caches its text views in a ViewHolder tag. A recycled row reads them
			// back, so each view is looked up only once.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_vip_product_record_list, null);
				vh = new ViewHolder();
				vh.titleTv = (MyNormalTextView) convertView.findViewById(R.id.item_buy_record_tv_title);
				vh.timeTv = (MyNormalTextView) convertView.findViewById(R.id.item_buy_record_tv_time);
				vh.amountTv = (MyNormalTextView) convertView.findViewById(R.id.item_buy_record_tv_amount);
				vh.statusTv = (MyNormalTextView) convertView.findViewById(R.id.item_buy_record_tv_status);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// Every element must be a BuyRecordItem, or this cast throws.
			BuyRecordItem bean = (BuyRecordItem) beanList.get(position);
			vh.titleTv.setText(bean.name);
			vh.timeTv.setText(bean.date);
			vh.amountTv.setText("￥" + bean.price);
			// Only status 1 shows as success; any other value shows as failure.
			if (bean.status == 1) {// 成功
				vh.statusTv.setText("成功");
			} else {
				vh.statusTv.setText("失败");
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			return convertView;
		}

		public void setData(List beanList) {
			this.beanList = beanList;
			notifyDataSetChanged();
		}

		/**
		 * position must be a valid index, or List.remove throws.
		 */
		public void removeItem(int position) {
			beanList.remove(position);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Reports zero rows before the first setData.
			return beanList == null ? 0 : beanList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

	}

	static class ViewHolder {
		MyNormalTextView titleTv, timeTv, amountTv, statusTv;
	}

	/**
	 * Offers pay, delete or cancel for one record. Each choice closes the dialog first. Pay opens
	 * the buy screen with id, and delete asks for confirmation.
	 */
	public void showBuyOrderChooseDialog(final String id, final int position) {
		final Dialog dialog = new Dialog(getActivity(), R.style.commondialog);
		View view = dialog.getLayoutInflater().inflate(R.layout.dialog_buyorder_choose, null);
		TextView tvPay = (TextView) view.findViewById(R.id.dialog_buyorder_choose_tv_pay);
		tvPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				ActivityNavigator.openBuy(getActivity(), null, 1, id);
			}
		});
		TextView tvDelete = (TextView) view.findViewById(R.id.dialog_buyorder_choose_tv_delete);
		tvDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				showDeleteDialog(id, position);
			}
		});
		TextView tvCancel = (TextView) view.findViewById(R.id.dialog_buyorder_choose_tv_cancel);
		tvCancel.setOnClickListener(new View.OnClickListener() {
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
	 * Confirming starts the delete task with the same id and position.
	 */
	void showDeleteDialog(final String id, final int position) {
		new BaseDialog(getActivity()) {
			@Override
			public void positiveDo(Dialog dialog) {
				dialog.cancel();
				loadStateBeanTask(id, position);
			};
		}.show("提示", "确认要删除吗？", "确定", "取消", true);

	}

	@Override
	public void headClickUseCard() {
		gotoCompanyCardInput();
	}

	/**
	 * Any request that ends with RESULT_OK triggers a login; requestCode is not checked.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case Activity.RESULT_OK:
			doLogin();
			break;
		}
	}

	@Override
	public void onRefresh(XListView arg0) {
		loadCommonInfo(false, 0);
	}

	/**
	 * Uses flag 1, so the next page is appended through infoBean.nextUrl.
	 */
	@Override
	public void onLoadMore(XListView arg0) {
		loadCommonInfo(false, 1);
	}
}
