/*
 * Shows a pull-to-refresh, pageable list of messages for the fragment's target and lets the user
 * post, copy and delete them. Data comes from DataRepository on background AsyncTasks: the first
 * load reads local data, and when isAutoFlush is set a single automatic network refresh follows.
 * Pages are appended to itembean, whose items list is the same list the adapter draws, so adding
 * or removing rows changes both. A long press on a message opens a reused InfoPopup for copy or
 * delete. The edit button opens SendZGACActivity, and onActivityResult puts the new post from
 * AppState at the top.
 */
package com.bratevel.common.company;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.common.bean.DeleteResult;
import com.bratevel.common.bean.DetailBean;
import com.bratevel.common.bean.ListItemBean;
import com.bratevel.common.bean.NoticeBean;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.dialog.InfoPopup;
import com.bratevel.common.dialog.InfoPopupCallback;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.common.log.Logger;
import com.bratevel.common.reader.SendZGACActivity;
import com.bratevel.common.reader.fragment.BaseNewFragment;
import com.bratevel.common.reader.fragment.ifc.ICultureZTACFragment;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.AppState;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.util.LoadingDialog;
import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.common.view.XListViewAddBanner;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.xlistview.view.XListView;
import com.bratevel.xlistview.view.XListViewListener;

import java.util.ArrayList;
import java.util.List;

public class CultureZTACFragment extends BaseNewFragment implements XListViewListener {

	XListViewAddBanner xlistview;
	LoadingDialog loadPw;
	LayoutInflater mInflater;
	/**
	 * Current list data; onLoadMore reads its nextUrl and load-more appends to its items, so a
	 * first page must have been set before paging.
	 */
	NoticeBean itembean;
	HudongAdapter adapter;
	DataRepository lManager;
	private View rootView;
	private String companyId;
	private InfoPopup msgPopup;
	/**
	 * When true, onCreateView opens the send screen instead of showing or loading the list.
	 */
	private boolean autoShowSendPw;
	private String title;
	/**
	 * At most one load and one delete task run at a time, because each start cancels the task held
	 * in these fields.
	 */
	private AsyncTask loadTask;
	private AsyncTask deleteTask;
	// 自动请求
	boolean isAutoFlush = true;

	/**
	 * Cancels with interrupt and always clears the field, so a later start begins from a null
	 * task.
	 */
	private void cancelDeleteTask() {
		if (deleteTask != null) {
			deleteTask.cancel(true);
		}
		deleteTask = null;
	}

	private void cancelTask() {
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		loadTask = null;
	}

	final void gotoCompanyCardFragment() {
		if (iset != null) {
			((ICultureZTACFragment) iset).gotoCompanyCardFragment();
		}
	}

	/**
	 * Text colour the adapter applies to every message; recomputed by initColor on view creation
	 * and on night-mode change.
	 */
	int normalColor = 0;
	private void initColor(Context context) {
		if (AppPrefs.isReadModel(context)) {
			normalColor = context.getResources().getColor(R.color.read_night);
		} else {
			normalColor = context.getResources().getColor(R.color.grey_normal_color);
		}
	}

	/**
	 * Deletes the message with this id through the repository and, on success, removes the row at
	 * position from the adapter.
	 */
	final void loadDeleteTask(final String id, final int position) {
		cancelDeleteTask();
		loadPw.showLoading();
		deleteTask = new AsyncTask<Void, Void, DeleteResult>() {

			@Override
			protected DeleteResult doInBackground(Void... params) {
				return lManager.deleteComment(id, target);
			}

			@Override
			protected void onPostExecute(DeleteResult result) {
				super.onPostExecute(result);
				// The loading dialog is hidden before the cancel check, so it also closes when the
				// result is ignored.
				loadPw.hideLoading();
				if (!isCancelled()) {
					if (result == null) {
						CommonUtils.showToastResource(act, R.string.tip_result_null_tip);
					} else if (result.status == 1 && result.success == 1) {
						CommonUtils.showToastResource(act, R.string.tip_delete_success);
						adapter.deleteItem(position);
					} else {
						CommonUtils.showToastMessage(act, result.error);
					}
				}
			}
		};
		deleteTask.execute(new Void[0]);
	}

	/**
	 * 读取数据
	 * 
	 * @param flag  
	 *            0 新的数据，1更多
	 * @param isByLocal
	 *            是否读取本地数据
	 * @param url
	 *            下一页地址
	 */
	private void loadTask(final int flag, final boolean isByLocal, final String url) {
		// Cancelling first makes sure an older, slower request cannot overwrite the result of this
		// one.
		cancelTask();
		loadTask = new AsyncTask<Void, Void, NoticeBean>() {

			@Override
			protected NoticeBean doInBackground(Void... params) {
				// A load-more with an empty url falls back to the first page, the same request a
				// refresh makes.
				if (flag != 0 && !TextUtils.isEmpty(url)) {
					return lManager.loadMessageListPage(url, isByLocal, target);
				} else {
					return lManager.loadMessageListPage(null, isByLocal, target);
				}
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
				// A cancelled task does not reach onPostExecute, so the refresh header is stopped here.
				if (xlistview != null) {
					xlistview.stopRefresh();
				}
			}

			@Override
			protected void onPostExecute(NoticeBean result) {
				super.onPostExecute(result);
				if (isCancelled()) {
					xlistview.stopRefresh();
					boolean isNoMore = true;
					if (result != null) {
						isNoMore = TextUtils.isEmpty(result.nextUrl);
					}
					xlistview.setNoMoreData(isNoMore);
				} else {
					// Example start-up: onCreateView calls loadTask(0, true, null), the cached
					// page is shown, then autoRefresh runs onRefresh, which calls loadTask(0,
					// false, null); isAutoFlush becomes false so this happens only once.
					switch (flag) {
					case 0:
						setData(result);
						// The refresh header is stopped only for network loads, because a local
						// load is not started by a pull.
						if (!isByLocal) {
							xlistview.stopRefresh();
						}
						// No more data when the result is null or its nextUrl is empty.
						boolean isNoMore = true;
						if (result != null) {
							isNoMore = TextUtils.isEmpty(result.nextUrl);
						}
						xlistview.setNoMoreData(isNoMore);
						if (isByLocal && isAutoFlush) {
							xlistview.autoRefresh();
							isAutoFlush = false;
						}
						break;
					// Appends the new page to the shown list and moves nextUrl forward so the next
					// load-more asks for the page after it.
					case 1:
						if (result != null && result.items != null) {
							itembean.nextUrl = result.nextUrl;
							itembean.items.addAll(result.items);
							setData(itembean);
							boolean isNoMore2 = true;
							if (result != null) {
								isNoMore2 = TextUtils.isEmpty(result.nextUrl);
							}
							xlistview.setNoMoreData(isNoMore2);
						} else {
							// A null page or null items ends paging.
							xlistview.setNoMoreData(true);
						}
						break;
					default:
						break;
					}
				}
			}
		};
		loadTask.execute(new Void[0]);
	}

	@SuppressWarnings("deprecation")
	final void setCopy(String content) {
		// Uses the older text ClipboardManager, which stores plain text.
		ClipboardManager cmb = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(content);
	}

	/**
	 * Opens the copy/delete popup for one message; the popup is created once, and its callback and
	 * target are replaced on each call.
	 */
	final void showMsgPw(final TextView view, DetailBean bean, int position) {
		// The popup is built once and reused; each show updates the callback, message id and position.
		if (msgPopup == null) {
			msgPopup = new InfoPopup(act);
		}
		msgPopup.callback = new InfoPopupCallback() {
			public void deleteMsg(String id, int position) {
				loadDeleteTask(id, position);
			}

			@Override
			public void copyMsg() {
				CharSequence content = view.getText();
				if (!TextUtils.isEmpty(content)) {
					setCopy(content.toString());
				}
			}
		};
		msgPopup.setTarget(bean.id, position);
		// The delete option is offered only when the message's canDelete is 1; the anchor view's
		// height is passed for placement.
		msgPopup.showAt(view, view.getHeight(), bean.canDelete == 1);
	}

	@Override
	public void changeNight() {
		// Switches the list background and message text colour between night and day, then redraws
		// the rows.
		View view = rootView.findViewById(R.id.content_layout);
		if (view != null) {
			if (AppPrefs.isReadModel(getActivity())) {
				view.setBackgroundColor(getResources().getColor(R.color.read_night_bg_black));
			} else {
				view.setBackgroundColor(getResources().getColor(R.color.white));
			}
		}
		initColor(getActivity());
		adapter.notifyDataSetChanged();
	}

	/**
	 * 跳转到发表界面
	 */
	public void goSendText() {
		Activity act = this.getActivity();
		// The fragment's target is passed so the new post goes to the same list; the activity is
		// started with request code 106.
		int target = this.target;
		Intent intent = new Intent(act, SendZGACActivity.class);
		intent.putExtra("target", target);
		act.startActivityForResult(intent, 106);
	}

	
	/**
	 * 添加讨论留言 保存当前的评论<br>
	 * 
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The new post is read from AppState.currentChannel, not from the result intent.
		if (resultCode == Activity.RESULT_OK && adapter != null) {
			DetailBean bean = AppState.currentChannel;
			if (bean != null) {
				// Creates an empty holder when nothing has been loaded yet, so the first post can
				// still be shown.
				if(itembean == null){
					itembean = new NoticeBean();
					itembean.items = new ArrayList<DetailBean>();
				}
				if(itembean.items == null){
					itembean.items = new ArrayList<DetailBean>();
				}
				// Inserting at index 0 puts the newest post at the top of the list.
				itembean.items.add(0, bean);
				adapter.setData(itembean.items);
				AppState.isLoading = true;
			}
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		companyId = AppPrefs.getCompanyId(act);
		lManager = DataRepository.getInstance(act);
		// A stale cache makes the first local load also fetch from the network.
		isAutoFlush = lManager.isAnnouncementsStale(companyId);
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.culture_fragment_hudong, null);
		xlistview = (XListViewAddBanner) rootView.findViewById(R.id.fg_xlistview);
		adapter = new HudongAdapter(this);
		xlistview.setAdapter(adapter);
		xlistview.setXListViewListener(this);
		xlistview.setBannerEnabled(false);
		loadPw = new LoadingDialog(act);
		mInflater = inflater;
		initColor(getActivity());
		// A null title is shown as empty text.
		if(title == null){
			title = "";
		}
		setTopbarTitle(title, rootView);
		ImageView rightImage = (ImageView) rootView.findViewById(R.id.common_second_topbar_iv_right);
		rightImage.setVisibility(View.VISIBLE);
		rightImage.setImageResource(R.drawable.ic_center_edit);
		rightImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Users without a real name are sent to fill in the company card instead of the
				// send screen.
				if (TextUtils.isEmpty(AppPrefs.getRealName(act))) {
					CommonUtils.showToastResource(act, R.string.tip_add_company_card_info);
					gotoCompanyCardFragment();
				}else{
					showPw();
				}
			}
		});
		if (!autoShowSendPw) {
			// Data kept from an earlier view is reused when the view is rebuilt; otherwise the
			// local copy is read first.
			if (itembean != null) {
				setData(itembean);
			} else {
				loadTask(0, true, null);
			}
		} else {
			showPw();
		}
		return rootView;
	}
	
	public void onDestroyView() {
		super.onDestroyView();
		Logger.error("mg", "onDestroyView");
	}
	
	public void onDetach() {
		super.onDetach();
		// Tasks are cancelled before references are dropped; onCancelled checks xlistview for null
		// because of this.
		cancelTask();
		cancelDeleteTask();
		xlistview = null;
		adapter = null;
		lManager = null;
		itembean = null;
		Logger.error("mg", "onDetach");
	}
	
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
	
	
	/**
	 * Requests the page at the stored nextUrl and appends it.
	 */
	public void onLoadMore(XListView view) {
		loadTask(1, false, itembean.nextUrl);
	}

	/**
	 * Reloads the first page from the network, replacing the shown list.
	 */
	public void onRefresh(XListView view) {
		loadTask(0, false, null);
	}

	public void setAutoShowSendPw(boolean b) {
		this.autoShowSendPw = b;
	}

	/**
	 * A null page is ignored so the current list stays on screen.
	 */
	public void setData(NoticeBean itembean) {
		if (itembean != null) {
			this.itembean = itembean;
			adapter.setData(itembean.items);
			xlistview.setBannerEnabled(false);
		}
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 显示发表界面
	 */
	public void showPw() {
		goSendText();
	}

	/**
	 * Draws one row per message; subList is the list passed in by setData, not a copy.
	 */
	public static class HudongAdapter extends BaseAdapter {

		final CultureZTACFragment fragment;
		public List subList;

		public HudongAdapter(CultureZTACFragment fragment) {
			this.fragment = fragment;
		}

		/**
		 * Removes by position from the shared list, so the fragment's itembean loses the item as
		 * well.
		 */
		final void deleteItem(int postion) {
			subList.remove(postion);
			Logger.error("any", "postion..." + postion);
			notifyDataSetChanged();
		}

		public int getCount() {
			return subList == null ? 0 : subList.size();
		}

		public ListItemBean getItem(int position) {
			return (ListItemBean) subList.get(position);
		}

		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			final InforHodler holder;
			// Night or day styling is set only when a row view is first inflated; recycled rows
			// keep the style they were built with.
			if (convertView == null) {
				holder = new InforHodler(fragment);
				convertView = fragment.mInflater.inflate(R.layout.culture_new_ac_list_item_view, null);
				holder.picIv = (ImageView) convertView.findViewById(R.id.culture_ac_item_pic_iv);
				holder.msgTv = (MyNormalTextView) convertView.findViewById(R.id.culture_ac_item_msg_tv);
				holder.timeTv = (TextView) convertView.findViewById(R.id.culture_ac_item_time_tv);
				if (fragment.isNight) {
					holder.msgTv.setBackgroundResource(R.drawable.icon_ac_night);
					holder.msgTv.setPadding(25, 18, 25, 18);
					holder.timeTv.setBackgroundResource(R.drawable.over_bg_night);
					holder.timeTv.setPadding(25, 4, 25, 4);
				} else {
					holder.msgTv.setBackgroundResource(R.drawable.icon_ac);
					holder.msgTv.setPadding(25, 18, 25, 18);
					holder.timeTv.setBackgroundResource(R.drawable.over_bg_);
					holder.timeTv.setPadding(25, 4, 25, 4);
				}
				convertView.setTag(holder);
			} else {
				holder = (InforHodler) convertView.getTag();
				// A recycled row hides the time and shows it again only when this item has a
				// formatted date.
				holder.timeTv.setVisibility(View.GONE);
			}
			// Rows are cast to DetailBean, so the list must hold only DetailBean items.
			final DetailBean item = (DetailBean) getItem(position);
			if (item.user != null) {
				ImageHelper.displayImageDirect(holder.picIv, item.user.avatar);
				holder.picIv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!TextUtils.isEmpty(item.user.uid)) {
							ActivityNavigator.openNameCard(fragment.getActivity(), item.user.uid);
						}
					}
				});
			} else {
				ImageHelper.displayImageDirect(holder.picIv, null);
				holder.picIv.setOnClickListener(null);
			}
			holder.msgTv.setText(item.content);
			holder.msgTv.setTextColor(fragment.normalColor);
			if (!TextUtils.isEmpty(item.formattedDate)) {
				holder.timeTv.setText(item.formattedDate);
				holder.timeTv.setVisibility(View.VISIBLE);
			}
			holder.msgTv.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Passes the row's text view, item and position so copy reads the shown text
					// and delete can remove this row.
					fragment.showMsgPw((TextView) v, item, position);
					return true;
				}
			});
			return convertView;
		}

		public void setData(List datalist) {
			subList = datalist;
			notifyDataSetChanged();
		}

	}

	/**
	 * Holds a row's views so recycled rows can be refilled without looking them up again.
	 */
	static class InforHodler {

		public View addView;
		public ImageView picIv;
		public TextView msgTv;
		public TextView timeTv;


		final CultureZTACFragment fragment;
		InforHodler(CultureZTACFragment fragment) {
			this.fragment = fragment;
		}

	}
}
