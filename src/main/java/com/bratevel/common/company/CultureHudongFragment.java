/*
 * Shows a pull-to-refresh list of interaction posts loaded through DataRepository, under a header
 * with a background image, an avatar and a name, and a top-bar button that opens a popup for
 * posting text, pictures or video. loadTask runs the load in the background and hands the page to
 * setData, which stores it in itembean and gives the same object to HudongAdapter, whose rows read
 * it through mCultureSubBean. Refresh reloads the first page and, when uid is null, also asks for
 * a count of new items; load-more appends the page named by itembean.nextUrl. onCreate must run
 * before onCreateView, because the first load uses lManager, and results from started activities
 * either edit items in place or trigger a refresh.
 */
package com.bratevel.common.company;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bratevel.common.bean.DetailBean;
import com.bratevel.common.bean.ListItemBean;
import com.bratevel.common.bean.NoticeBean;
import com.bratevel.common.bean.UserBean;
import com.bratevel.common.company.view.HudongListItemView;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.dialog.TipDialog;
import com.bratevel.common.log.Logger;
import com.bratevel.common.reader.HudongMyNewActivity;
import com.bratevel.common.reader.fragment.BaseNewFragment;
import com.bratevel.common.reader.fragment.ifc.ICultureHudongFragment;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.AppState;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.util.LoadingDialog;
import com.bratevel.common.view.CircleImageView;
import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.common.view.XListViewAddBanner;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.media.popup.PicSelectListener;
import com.bratevel.media.popup.PicSelectPopup;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.xlistview.view.XListView;
import com.bratevel.xlistview.view.XListViewListener;

import java.util.ArrayList;

/**
 * 互动 Fragment
 */
public class CultureHudongFragment extends BaseNewFragment implements XListViewListener,
		HudongListItemView.IHudongItemListener {
	/**
	 * Set in onCreateView and nulled in onDetach; the load callbacks write the refresh and paging
	 * state to it.
	 */
	XListViewAddBanner xlistview;
	private HudongAdapter adapter;
	LayoutInflater mInflater;
	/**
	 * Page the adapter reads from; after setData it is the same object as itembean, so removals
	 * and appends through either field show in the list.
	 */
	NoticeBean mCultureSubBean;
	private LoadingDialog loadPw;
	/**
	 * Each new list load cancels the task held here before replacing it.
	 */
	private AsyncTask loadTask;
	String title;
	String uid;// 用户个人中心
	/**
	 * Computed once in onCreateView and passed to every row's setData.
	 */
	int singlePicWidth;
	private PicSelectPopup pwController;
	private ImageView rightIv;
	DataRepository lManager;
	private View headView;
	MyNormalTextView noDataTipTv;
	/**
	 * These color fields are filled by initColor from the day or night palette; getView passes
	 * lineColor, darkColor, normalColor and spaceColor to every row.
	 */
	int darkColor = 0x000;
	int normalColor = 0x000;
	private int recordColor = 0x000;
	int lineColor = 0x000;
	private int bgColor = 0x000;
	int spaceColor = 0x000;
	MyNormalTextView newTipTv;
	private AsyncTask loadNewHudongTask;
	/**
	 * Latest full page; load-more reads its nextUrl and appends into its items, and deleteItem
	 * removes from it.
	 */
	NoticeBean itembean;
	private View rootView;
	private String cId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cId = AppPrefs.getCompanyId(act);
		// The repository must exist before onCreateView starts the first load, which calls it on a
		// background thread.
		lManager = DataRepository.getInstance(act);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.culture_fragment_hudong, null);
		// The header is added before any data arrives; setHeadView fills it once a non-null page
		// comes back.
		headView = inflater.inflate(R.layout.head_hudong_list, null);
		xlistview = (XListViewAddBanner) rootView
				.findViewById(R.id.fg_xlistview);
		adapter = new HudongAdapter(CultureHudongFragment.this);
		xlistview.setAdapter(adapter);
		xlistview.setXListViewListener(CultureHudongFragment.this);
		xlistview.addHeaderView(headView);
		xlistview.setBannerEnabled(false);
		loadPw = new LoadingDialog(act);

		// Picture width for rows: AppState.currentPage minus the sub_pic_width_hudong_list
		// dimension, truncated to int.
		singlePicWidth = (int) (AppState.currentPage - getResources()
				.getDimension(R.dimen.sub_pic_width_hudong_list));
		mInflater = inflater;
		// An empty title is used when setTitle was not called before the view was built.
		if (title == null) {
			title = "";
		}
		setTopbarTitle(title, rootView);
		// The popup is created before rightIv's listener can call showPw.
		initPw();
		rightIv = (ImageView) rootView
				.findViewById(R.id.common_second_topbar_iv_right);
		rightIv.setVisibility(View.VISIBLE);
		rightIv.setImageResource(R.drawable.ic_add_hudong);
		rightIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showPw();
			}
		});
		noDataTipTv = (MyNormalTextView) rootView
				.findViewById(R.id.hudong_no_data_tip_tv);
		newTipTv = (MyNormalTextView) headView
				.findViewById(R.id.head_hudong_list_tv_new);
		initColor(act);
		headView.setBackgroundColor(bgColor);
		// First load uses flag 0 with isByLocal true, so the result goes through setData and then
		// xlistview.autoRefresh() is called.
		loadTask(0, true, null);
		return rootView;

	}
	/**
	 * Chooses the night palette when AppPrefs.isReadModel is true, otherwise the day palette;
	 * recordColor is grey_light_color in both.
	 */
	private void initColor(Context ct){
		if(AppPrefs.isReadModel(ct)){//夜间
			darkColor=ct.getResources().getColor(R.color.read_night_dark_color);
			lineColor=ct.getResources().getColor(R.color.read_nigh_line);
			normalColor=ct.getResources().getColor(R.color.read_night);
			recordColor=ct.getResources().getColor(R.color.grey_light_color);
			bgColor=getResources().getColor(R.color.read_night_bg_black);
			spaceColor=getResources().getColor(R.color.read_nigh_line);
		}else {
			darkColor=ct.getResources().getColor(R.color.grey_dark_color);
			lineColor=ct.getResources().getColor(R.color.read_day_line);
			normalColor=ct.getResources().getColor(R.color.grey_normal_color);
			recordColor=ct.getResources().getColor(R.color.grey_light_color);
			bgColor=getResources().getColor(R.color.white);
			spaceColor=getResources().getColor(R.color.grey_bg_light_color);
		}
	}

	@Override
	public void onDetach() {
		// Cancels the list load and drops the references to the list, adapter, repository and
		// page.
		super.onDetach();
		cancelTask();
		xlistview = null;
		adapter = null;
		lManager = null;
		itembean = null;
		Logger.error("mg", "onDetach");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Both the count task and the list task are cancelled here, so neither callback runs
		// against a removed view.
		cancelHudongCountTask();
		cancelTask();
		Logger.error("mg", "onDestroyView");
	}

	private void cancelHudongCountTask() {
		// Does nothing when no count task exists; the field is cleared either way.
		if (loadNewHudongTask != null) {
			loadNewHudongTask.cancel(true);
		}
		loadNewHudongTask = null;
	}

	/**
	 * Must be called before onCreateView for the title to reach the top bar. A non-null uid is
	 * passed to every load, hides the add button in setHeadView, skips the new-count request on
	 * refresh and makes deletions broadcast.
	 */
	public void setTitle(String title, String uid) {
		this.title = title;
		this.uid = uid;
	}

	@Override
	public void onRefresh(XListView xlistView) {
		// Reloads the first page with isByLocal false; the new-count request runs only when uid is
		// null.
		loadTask(0, false, null);
		if (uid == null) {
			loadNewHundongCountTask();
		}
	}

	private void loadNewHundongCountTask() {
		// The earlier count task is cancelled first, and onPostExecute checks isCancelled, so only
		// the newest count updates newTipTv.
		cancelHudongCountTask();
		loadNewHudongTask = new AsyncTask<Void, Void, Integer>() {

			@Override
			protected Integer doInBackground(Void... params) {
				return lManager.loadInteractCount();
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				if (!isCancelled()) {
					// A zero or negative count changes nothing, so the tip keeps whatever
					// visibility it had.
					if (result > 0) {
						newTipTv.setVisibility(View.VISIBLE);
						String iv_number = String.valueOf(result);
						SpannableStringBuilder sb = new SpannableStringBuilder(
								"有" + iv_number + "条新动态");
						// The span covers just the digits: for a count of 12 the text is 有12条新动态
						// and the span runs from index 1 to 3, coloring 12 red.
						sb.setSpan(new ForegroundColorSpan(Color.RED), 1,
								iv_number.length() + 1,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						newTipTv.setText(sb);
						newTipTv.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								newTipTv.setVisibility(View.GONE);
								Activity act = CultureHudongFragment.this.act;
								Intent i = new Intent(act,
										HudongMyNewActivity.class);
								// The request is started on the activity with code 201, so the
								// result goes to the activity; this class's onActivityResult has
								// no case for 201.
								act.startActivityForResult(i, 201);
							}
						});
					}
				}
			}

		};

		loadNewHudongTask.execute(new Void[0]);
	}

	@Override
	public void onLoadMore(XListView xlistView) {
		// Uses flag 1 with the nextUrl of the page held in itembean; when that URL is empty,
		// doInBackground requests with a null URL, as for flag 0.
		loadTask(1, false, itembean.nextUrl);
	}

	static class ViewHolder {
		HudongListItemView itemView;
	}

	/**
	 * Keeps no list of its own: it reads and writes the fragment's mCultureSubBean and hands the
	 * fragment to every row as its listener.
	 */
	public class HudongAdapter extends BaseAdapter {
		final CultureHudongFragment fragment;

		public HudongAdapter(CultureHudongFragment fragment) {
			this.fragment = fragment;
		}

		public void setData(NoticeBean result) {
			mCultureSubBean = result;
			notifyDataSetChanged();
		}

		public void changeNight() {
			notifyDataSetChanged();
		}

		public void addValue(NoticeBean result) {
			// Appends to the current page, so setData must have run first, since
			// mCultureSubBean.items is used directly.
			if (result != null && result.items != null) {
				mCultureSubBean.items.addAll(result.items);
				notifyDataSetChanged();
			}
		}

		/**
		 * Puts the item at the front and creates the list if missing; does nothing when no page is
		 * set, and calls no notifyDataSetChanged, so the caller must redraw the list.
		 */
		public void addSingleValue(ListItemBean itemBean) {
			if (mCultureSubBean != null) {
				if (mCultureSubBean.items == null) {
					mCultureSubBean.items = new ArrayList<ListItemBean>();
				}
				mCultureSubBean.items.add(0, itemBean);
			}

		}

		@Override
		public int getCount() {
			// Zero rows when no page was set or the page has no items.
			if (mCultureSubBean == null || mCultureSubBean.items == null) {
				return 0;
			}
			return mCultureSubBean.items.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// The row layout is inflated only when no recycled view is given; every call then
			// finds the item view again and re-applies colors, listener and data, so a night-mode
			// change shows on the next redraw.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.culture_hudong_list_item, null);
				ViewHolder vh = new ViewHolder();
				vh.itemView = (HudongListItemView) convertView
						.findViewById(R.id.culture_hudong_item);
				convertView.setTag(vh);
			} else {
				ViewHolder vh = (ViewHolder) convertView.getTag();
			}
			ViewHolder vh = new ViewHolder();
			vh.itemView = (HudongListItemView) convertView
					.findViewById(R.id.culture_hudong_item);
			vh.itemView.setColor(lineColor, darkColor, normalColor, spaceColor);
			vh.itemView.setListener(fragment);
			// Every item must be a DetailBean, since the cast is unchecked.
			DetailBean bean = (DetailBean) mCultureSubBean.items.get(position);
			vh.itemView.setData(bean, target, singlePicWidth, title, uid);
			return convertView;
		}

	}

	@Override
	public void deleteSuccess(String id) {
		deleteItem(id);
		if(uid!=null){
			sendDeleteBoradCast(id);
		}
	}
	private void sendDeleteBoradCast(String id) {
		Intent mIntent = new Intent();
		mIntent.setAction("delete");
		mIntent.putExtra("id", id);
		act.sendBroadcast(mIntent);
	}
	public void deleteItem(String id) {
		// Removes only the first item with a matching id and notifies the adapter even when none
		// matched; id must not be null because id.equals is called.
		if (itembean != null && itembean.items != null) {
			for (int i = 0; i < itembean.items.size(); i++) {
				String curId = ((DetailBean) itembean.items.get(i)).id;
				if (id.equals(curId)) {
					itembean.items.remove(i);
					break;
				}

			}
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * The header image takes the screen width and a height of width / 2.2857144, e.g. 1080 px
	 * gives 472 px after truncation; the avatar's top margin is that height minus
	 * hudong_photo_margin_sub_value, and the name sits 20 px lower.
	 */
	final void setHeadView(NoticeBean result) {
		ImageView iv_bg = (ImageView) headView
				.findViewById(R.id.head_hudong_list_iv_bg);
		float width = (float) getResources().getDisplayMetrics().widthPixels;
		float height = width / 2.2857144F;

		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
				(int) width, (int) height);

		iv_bg.setLayoutParams(rl);

		CircleImageView iv_photo = (CircleImageView) headView
				.findViewById(R.id.head_hudong_list_iv_photo);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_photo
				.getLayoutParams();
		lp.topMargin = (int) (height - getResources().getDimensionPixelSize(
				R.dimen.hudong_photo_margin_sub_value));

		iv_photo.setLayoutParams(lp);
		MyNormalTextView tv_name = (MyNormalTextView) headView
				.findViewById(R.id.head_hudong_list_tv_name);
		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) tv_name
				.getLayoutParams();
		lp2.topMargin = (int) (height - getResources().getDimensionPixelSize(
				R.dimen.hudong_photo_margin_sub_value) + 20.0F);
		tv_name.setLayoutParams(lp2);
		// The stored user is compared with uid to tell the own list from another user's, and
		// supplies the avatar and name in the own and general cases.
		final UserBean user = AppPrefs.getUserInfo(act);
		String bg = AppPrefs.getCompanyImage(act);
		if (!TextUtils.isEmpty(bg)) {
			ImageHelper.displayImageWithPlaceholder(iv_bg, bg,R.drawable.bg_twenty_pencent_black);
		}
		// In another user's list the header shows result.user when present, otherwise the stored
		// user; both uid cases open uid's name card, while the general list's avatar opens the
		// current account's Hudong list.
		if (uid != null) {// 个人中心

			rightIv.setVisibility(View.GONE);
			if (!uid.equals(user.uid)) {// 看别人
				if (result.user != null) {
					ImageHelper.displayImageWithPlaceholder(iv_photo,
							result.user.avatar, R.drawable.ic_default_user_photo);
					tv_name.setText(result.user.nickname);
				}
				iv_photo.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivityNavigator.openNameCard(act, uid);
					}
				});
			} else {
				ImageHelper.displayImageWithPlaceholder(iv_photo, user.avatar,
						R.drawable.ic_default_user_photo);
				tv_name.setText(user.nickname);
				iv_photo.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ActivityNavigator.openNameCard(act, uid);
					}
				});
			}
		} else {
			ImageHelper.displayImageWithPlaceholder(iv_photo, user.avatar,
					R.drawable.ic_default_user_photo);
			tv_name.setText(user.nickname);
			iv_photo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ActivityNavigator.openHudongList(act, user.nickname,
							1, AppPrefs.getAccountId(act));
				}
			});
		}

		// Replaces the bgColor set in onCreateView with spaceColor once a page has arrived, the
		// same choice changeNight makes when itembean is set.
		headView.setBackgroundColor(spaceColor);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Code 40 returns an edited DetailBean under bean; it replaces the item with the same
			// id, and the list is redrawn even when no id matched.
			if (requestCode == 40) {
				Bundle bundle4 = data.getExtras();
				DetailBean returnBean = (DetailBean) bundle4
						.getSerializable("bean");
				int index = getClickIndex(returnBean.id);
				if (index != -1) {
					mCultureSubBean.items.set(index, returnBean);
				}
				adapter.notifyDataSetChanged();
			}
			// 100: a posted comment arrives through AppState and is put in front of the
			// matching item's comments. Both shared fields are cleared so they are not applied twice.
			if (requestCode == 100) {
				if (AppState.subMediaList != null
						&& AppState.currentKeyword != null) {
					int index = getClickIndex(AppState.currentKeyword);
					if (index != -1) {
						DetailBean bean = (DetailBean) mCultureSubBean.items
								.get(index);
						if (bean.comments == null || bean.comments.size() == 0) {
							bean.comments = (ArrayList) AppState.subMediaList;
						} else {
							bean.comments.addAll(0, AppState.subMediaList);
						}
						adapter.notifyDataSetChanged();
					}
					AppState.subMediaList = null;
					AppState.currentKeyword = null;
				}
			}
			// Codes 1, 2 and 3 reload the first page through onRefresh, including the new-count
			// request when uid is null.
			if ((requestCode == 1 || requestCode == 2 || requestCode == 3)
					&& resultCode == Activity.RESULT_OK) {
				// 刷新业务
				onRefresh(xlistview);
			}
		}
	}

	/**
	 * Linear search for the first item whose id equals articleId; returns -1 for a null id, no
	 * page, no items or no match.
	 */
	private int getClickIndex(String articleId) {
		if (articleId == null || mCultureSubBean == null
				|| mCultureSubBean.items == null) {
			return -1;
		}
		for (int i = 0; i < mCultureSubBean.items.size(); i++) {
			if (articleId.equals(((DetailBean) mCultureSubBean.items.get(i)).id)) {
				return i;
			}
		}
		return -1;
	}

	private void gotoCompanyCardFragment() {
		if (iset != null) {
			((ICultureHudongFragment) iset).gotoCompanyCardFragment();
		}
	}

	public void showPw() {
		// With target 1, posting needs a real name in AppPrefs, otherwise a toast is shown and
		// iset is asked to open the company card; for any other target a stored username is
		// needed, otherwise a toast is shown and openSecondFragmentWithId is called with id 10.
		if (target == 1) {
			if (TextUtils.isEmpty(AppPrefs.getRealName(act))) {
				CommonUtils.showToastResource(act,
						R.string.tip_add_company_card_info);
				gotoCompanyCardFragment();
			} else {
				pwController.show();
			}
		} else {
			String username = AppPrefs.getUsername(act);
			if (username == null) {
				CommonUtils.showToastResource(act, R.string.tip_must_login);
				ActivityNavigator.openSecondFragmentWithId(act, null, null, 10);
			} else {
				pwController.show();
			}
		}
	}

	/**
	 * 加载去图片
	 */
	public void goPicture() {
		// Each posting path records target in AppState.currentMode and resets
		// AppState.currentIndex to 0 before opening its screen.
		AppState.currentMode = target;
		AppState.currentIndex = 0;
		ActivityNavigator.openGallery(act);
	}

	public void goVideo() {
		AppState.currentMode = target;
		AppState.currentIndex = 0;
		ActivityNavigator.openVideo(act);
	}

	public void goSendText() {
		AppState.currentMode = target;
		AppState.currentIndex = 0;
		ActivityNavigator.openSend(act);
	}

	private void initPw() {

		// The popup's three choices map to goSendText, goPicture and goVideo.
		pwController = new PicSelectPopup(act, new PicSelectListener() {

			@Override
			public void openText() {
				goSendText();
			}

			@Override
			public void openPic() {
				goPicture();
			}

			@Override
			public void openVideo() {
				goVideo();
			}
		});
	}

	/**
	 * flag 0 loads the first page and replaces the list; flag 1 loads url and appends to itembean.
	 * isByLocal is passed to loadInteractList, and for a local first page the refresh header is
	 * left running and autoRefresh is called.
	 */
	private void loadTask(final int flag, final boolean isByLocal, final String url) {
		cancelTask();

		loadTask = new AsyncTask<Void, Void, NoticeBean>() {
			@Override
			protected NoticeBean doInBackground(Void... params) {
				if (flag == 0 || TextUtils.isEmpty(url)) {
					return lManager.loadInteractList(null, isByLocal, target, uid);
				} else {
					return lManager.loadInteractList(url, isByLocal, target, uid);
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
					boolean last = result != null ? TextUtils.isEmpty(result.nextUrl) : true;
					xlistview.setNoMoreData(last);
				} else {
					switch (flag) {
					case 0:
						// setData ignores a null result, so a failed first-page load keeps the
						// previous list on screen.
						setData(result);
						if (!isByLocal) {
							xlistview.stopRefresh();
							
							// When TipDialog shows a tip for the error and status, the break skips
							// the more-data flag, autoRefresh and the header update.
							if (result != null && new TipDialog(act).showTip(result.error, result.status)) {
								break;
							} else if ((result != null && result.items != null && result.items.size() != 0)
									|| (itembean != null && itembean.items != null && itembean.items.size() != 0)) {
								noDataTipTv.setVisibility(View.GONE);
							} else {
								noDataTipTv.setVisibility(View.VISIBLE);
							}
						}
						// No result or an empty nextUrl marks the end: a page whose nextUrl is
						// empty turns load-more off.
						boolean last = result != null ? TextUtils.isEmpty(result.nextUrl) : true;
						xlistview.setNoMoreData(last);
						if (isByLocal) {
							xlistview.autoRefresh();
						}
						if(result!=null){
							setHeadView(result);
						}
						break;
					case 1:
						// New items and nextUrl are merged into itembean, which must already hold
						// a page, and setData hands it to the adapter again; a null result or null
						// items ends paging.
						if (result != null && result.items != null) {
							itembean.nextUrl = result.nextUrl;
							itembean.items.addAll(result.items);
							setData(itembean);
							last = result != null ? TextUtils.isEmpty(result.nextUrl) : true;
							xlistview.setNoMoreData(last);
						} else {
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

	private void cancelTask() {
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		loadTask = null;
	}

	/**
	 * A null result is ignored, keeping the page already shown.
	 */
	public void setData(NoticeBean result) {
		if (result != null) {
			itembean = result;
			adapter.setData(result);
			xlistview.setBannerEnabled(false);
		}
	}

	@Override
	public void changeNight() {
		// The color fields are recomputed by initColor, then the background, header and rows are redrawn.
		View contentLayout = rootView.findViewById(R.id.content_layout);
		if (contentLayout != null) {
			if (AppPrefs.isReadModel(getActivity())) {
				contentLayout.setBackgroundColor(getResources().getColor(R.color.read_night_bg_black));
			} else {
				contentLayout.setBackgroundColor(getResources().getColor(R.color.white));
			}
		}

		initColor(getActivity());
		// The header takes spaceColor once a page has loaded and bgColor before, matching
		// setHeadView and onCreateView.
		headView.setBackgroundColor(itembean != null ? spaceColor : bgColor);
		adapter.changeNight();
		if (iset != null) {
			iset.onChangeNight();
		}
	}

}
