/*
 * Shows a magazine's table of contents as a list. When the activity is created it reads the
 * arguments, shows a loading dialog, loads the record map and theme colours, and after 360 ms
 * starts an AsyncTask that fetches the list through DataRepository. Without read right, only the
 * first three items are kept. Titles found in the record map are drawn in a lighter colour.
 * Tapping a row puts the items into AppState.cachedList and opens the reader at that row; a night
 * mode change recolours the background and rows.
 */
package com.bratevel.common.reader.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevel.common.bean.ListItemBean;
import com.bratevel.common.bean.ShelfBean;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.log.Logger;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.AppState;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.util.LoadingDialog;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.mobileforyouyue.reader.R;

import java.util.List;
import java.util.Map;

/**
 * 目录列表
 */
public class MagzineMuluFragment extends BaseNewFragment {

	private View mainLayout;

	/**
	 * Last successful load result; openJxRead hands its items to the reader.
	 */
	ShelfBean mListItemBean;
	ListView mListView;
	/**
	 * Same list object as mListItemBean.items after any trimming; a null value gives the adapter
	 * zero rows before loading ends.
	 */
	List beanList;
	MuluListAdapter mMuluListAdapter;

	/**
	 * Stays false when the argument is absent or there are no arguments, which limits the list to
	 * three items.
	 */
	boolean haveReadRight;

	DataRepository lManager;
	String magId;
	private String magName,brandId;
	/**
	 * Keyed by article id; reloaded in onActivityResult so that coming back from the reader shows
	 * newly recorded articles.
	 */
	Map recordMap;

	/**
	 * These colours are 0 until initColor runs; initView runs it before any load, so rows never
	 * bind with them.
	 */
	int normalColor = 0;
	int recordColor = 0;
	int lineColor = 0;
	
	LoadingDialog loadPw; 
	private View rootView;

	/**
	 * Clears the reference as well as cancelling, so loadJxArticalList always builds a new task.
	 */
	private void cancelLoadJxArticalBeanListTask() {
		if (loadJxArticalBeanListTask != null) {
			loadJxArticalBeanListTask.cancel(true);
		}
		loadJxArticalBeanListTask = null;
	}

	private AsyncTask loadJxArticalBeanListTask;
	/**
	 * Holds the delayed first load; onDestroyView removes its callbacks so no load starts after
	 * the view is gone.
	 */
	private final Handler mHandler = new Handler();
	private void initColor() {
		if (AppPrefs.isReadModel(act)) {
			lineColor = getResources().getColor(R.color.read_nigh_line);
			normalColor = getResources().getColor(R.color.read_night);
		} else {
			lineColor = getResources().getColor(R.color.read_day_line);
			normalColor = getResources().getColor(R.color.grey_dark_color);
		}
		// The read-title colour is the same in day and night mode.
		recordColor = getResources().getColor(R.color.grey_light_color);
	}
	
	/**
	 * Order matters: arguments are read before magId and magName are used, lManager exists before
	 * loadFavInfo, and mainLayout is found before setChangeBgColor.
	 */
	private void initView() {
		mainLayout = rootView.findViewById(R.id.at_main_controll_layout);
		mListView = (ListView) rootView
				.findViewById(R.id.activity_magzine_mulu_lv);
		setDataValue();
		Logger.error("mg", "magId :" + magId);
		setTopbarTitle(magName, rootView);
		loadPw = new LoadingDialog(act);
		lManager = DataRepository.getInstance(act);
		loadPw.showLoading();
		recordMap = lManager.loadFavInfo();
		setChangeBgColor(AppPrefs.isReadModel(act));
		initColor();
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				loadJxArticalList();
			}
		}, 360);
	}
	
	final void loadJxArticalList() {
		cancelLoadJxArticalBeanListTask();
		loadJxArticalBeanListTask = new AsyncTask<Void, Void, ShelfBean>() {

			@Override
			protected ShelfBean doInBackground(Void... params) {
				return lManager.loadMagazineList(magId);
			}

			@Override
			protected void onPostExecute(ShelfBean result) {
				super.onPostExecute(result);
				loadPw.hideLoading();
				// A cancelled task hides the dialog but leaves the list unchanged.
				if (!isCancelled()) {
					if (result != null && result.items != null) {
						// Status 0 carries an error message; any other status with non-null items
						// counts as success.
						if (result.status == 0) {
							CommonUtils.showToastMessage(act, result.error);
						} else {
							mListItemBean = result;
							if(!haveReadRight){
								// Drops items from the end until three remain, e.g. 10 items gives
								// num 7 and removes 7. The toast shows even when there were three
								// or fewer.
								if(mListItemBean.items != null && mListItemBean.items.size() > 3){
									int num = mListItemBean.items.size()-3;
									for(int i = 0;i<num;i++){
										mListItemBean.items.remove(mListItemBean.items.size()-1);
									}
								}
								CommonUtils.showToastMessage(act, "试读三篇");
							}
							beanList = mListItemBean.items;
							mMuluListAdapter = new MuluListAdapter();
							mListView.setAdapter(mMuluListAdapter);
						}
					}
				}

			}

			@Override
			protected void onPreExecute() {

				super.onPreExecute();
				loadPw.showLoading();
			}

		};
		loadJxArticalBeanListTask.execute(new Void[0]);
	}

	private void setChangeBgColor(boolean isNight) {
		if (isNight) {
			mainLayout
					.setBackgroundColor(getResources().getColor(R.color.read_night_bg_black));
		} else {
			mainLayout.setBackgroundColor(getResources().getColor(R.color.white));
		}
	}
	
	private void setDataValue() {
		Bundle arguments = getArguments();
		if (arguments != null) {
			brandId = arguments.getString("brandId");
			magId = arguments.getString("magId");
			magName = arguments.getString("magName");
			haveReadRight = arguments.getBoolean("haveReadRight");
		}
	}
	
	class MuluListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return beanList == null ? 0 : beanList.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// Rows are recycled through the ViewHolder tag, so every bind below must reset colour,
			// image visibility and text.
			if (convertView == null) {
				convertView = LayoutInflater.from(act).inflate(R.layout.item_artical_mulu_list, null);
				vh = new ViewHolder();
				vh.titleTv = (TextView) convertView
						.findViewById(R.id.item_jx_tv_title);
				vh.descriptionTv = (TextView) convertView
						.findViewById(R.id.item_jx_tv_description);
				vh.picIv = (ImageView) convertView
						.findViewById(R.id.item_jx_iv_pic_right);
				vh.lineV = convertView
						.findViewById(R.id.list_info_item_line_bottom);
				
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.lineV.setBackgroundColor(lineColor);
			vh.titleTv.setTextColor(normalColor);
			final ListItemBean bean = (ListItemBean) beanList
					.get(position);
			// The picture shows only when the first media entry has a url; otherwise it is hidden
			// so a recycled row does not keep an old image.
			if(bean.media!=null && bean.media.size()>0 && bean.media.get(0).url != null){
				ImageHelper.displayImageDirect(vh.picIv, bean.media.get(0).url);
				vh.picIv.setVisibility(View.VISIBLE);
			}else{
				vh.picIv.setVisibility(View.GONE);
			}
			vh.titleTv.setText(bean.title);
			vh.descriptionTv.setText(bean.summary);
			// Set after the normal colour, so recorded articles override it.
			if (recordMap.containsKey(bean.aId)) {
				vh.titleTv.setTextColor(recordColor);
			}
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The position is the index into mListItemBean.items, which openJxRead
					// publishes as a whole.
					openJxRead(mListItemBean, position);
				}
			});

			return convertView;
		}

	}
	
	static class ViewHolder {
		TextView titleTv;
		TextView descriptionTv;
		ImageView picIv;
		View lineV;
	}
	
	@Override
	public void changeNight() {
		// Re-reads the mode and colours, then rebinds the visible rows with the new colours.
		setChangeBgColor(AppPrefs.isReadModel(act));
		initColor();
		if (mMuluListAdapter != null) {
			mMuluListAdapter.notifyDataSetChanged();
		}	
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	@Override
	public void onDestroyView() {
		// Pending callbacks are removed first so the delayed load cannot start a task after
		// cancellation.
		mHandler.removeCallbacksAndMessages(null);
		cancelLoadJxArticalBeanListTask();
		if (loadPw != null) {
			loadPw.hideLoading();
		}
		super.onDestroyView();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		recordMap = lManager.loadFavInfo();
		if (data != null) {
			data.getIntExtra("index", 1);
		}
		mMuluListAdapter.notifyDataSetChanged();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_magzine_mulu, null);
		return rootView;
	}
	
	protected void openJxRead(ShelfBean list, int position) {
		AppState.cachedList = list.items;
		ActivityNavigator.openNewReaderMag(act, position, magId, brandId);
	}
}
