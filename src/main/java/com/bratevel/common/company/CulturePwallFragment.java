/*
 * Shows a grid of photo albums loaded through DataRepository.loadPhotoList for the fragment's
 * target. The first load reads the local cache, shows its result, and then starts a second load
 * with isByLocal false that replaces it. loadTask keeps at most one AsyncTask alive: each new load
 * cancels the previous one, and onDestroyView cancels the last. Tapping an album passes its
 * DetailBean to iset, which must implement ICulturePwallFragment. Album titles are drawn in
 * darkColor, which follows the read-mode preference and is recomputed on changeNight.
 */
package com.bratevel.common.company;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.common.bean.DetailBean;
import com.bratevel.common.bean.ListItemSubMediaBean;
import com.bratevel.common.bean.NoticeBean;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.common.reader.fragment.BaseNewFragment;
import com.bratevel.common.reader.fragment.ifc.ICulturePwallFragment;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.view.GridViewWithHeaderAndFooter;
import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.mobileforyouyue.reader.R;

public class CulturePwallFragment extends BaseNewFragment {

	private GridViewWithHeaderAndFooter mGridView;
	PhotoAlbumAdapter mCultureAdapter;

	LayoutInflater mInflater;
	DataRepository mLoadManager;

	private View rootView;
	/** The top bar's title, from the arguments or the default, kept for changeNight. */
	private String title;
	/**
	 * Only the most recent load; cancelTask cancels it before a new one starts.
	 */
	private AsyncTask loadTask;
	int darkColor = 0;

	/**
	 * Cancels with interruption allowed and always drops the reference, even when there was no
	 * task.
	 */
	private void cancelTask() {
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		loadTask = null;
	}

	/**
	 * iset must implement ICulturePwallFragment here, or the cast fails; with no iset the tap does
	 * nothing.
	 */
	final void gotoCulturePhotoListFragment(DetailBean cultureSubBean) {
		if (iset != null) {
			((ICulturePwallFragment) iset)
					.gotoCulturePhotoListFragment(cultureSubBean);
		}
	}

	/**
	 * Read mode picks the night text color, and any other mode picks the grey one.
	 */
	private void initColor(Context act) {
		if (AppPrefs.isReadModel(act)) {
			darkColor = act.getResources().getColor(R.color.read_night_dark_color);
		} else {
			darkColor = act.getResources().getColor(R.color.grey_dark_color);
		}
	}

	/**
	 * With flag 0 or an empty url the repository gets a null url; for example, loadTask(0, true,
	 * null) calls loadPhotoList(null, true, target).
	 */
	final void loadTask(final int flag, final boolean isByLocal, final String url) {
		cancelTask();
		loadTask = new AsyncTask<Void, Void, NoticeBean>() {
			protected NoticeBean doInBackground(Void... params) {
				if (flag == 0 || TextUtils.isEmpty(url)) {
					return mLoadManager.loadPhotoList(null,
							isByLocal, target);
				} else {
					return mLoadManager.loadPhotoList(url,
							isByLocal, target);
				}
			}

			protected void onPostExecute(NoticeBean result) {
				super.onPostExecute(result);
				// A cancelled task returns without touching the adapter, so a superseded or
				// destroyed load never overwrites newer data.
				if (isCancelled() || isCancelled()) {
					return;
				}
				switch (flag) {
				case 0:
					// Only flag 0 shows its result; a null result empties the grid.
					mCultureAdapter.setData(result);
					if (result != null) {
						TextUtils.isEmpty(result.title);
					}
					// After the cached list is shown, a non-local load starts; it passes isByLocal
					// false, so the chain stops after that second load.
					if (isByLocal) { // 缓存列表
						loadTask(0, false, null);
					}
					break;

				default:
					break;
				}
			};
		};
		loadTask.execute(new Void[0]);
	}

	@Override
	public void changeNight() {
		initColor(act);
		setTopbarTitle(title, rootView);
		mCultureAdapter.notifyDataSetChanged();
		if (iset != null) {
			iset.onChangeNight();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		// The pending load is cancelled first, so its onPostExecute cannot update an adapter whose
		// view is gone.
		cancelTask();
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.culture_fragment_pwall, null);
		title = getResources().getString(R.string.title_culture_pwall);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// A bundle without "title" leaves title null, and getInt gives target 0 when "target"
			// is absent.
			title = bundle.getString("title");
			setTarget(bundle.getInt("target"));
		}
		setTopbarTitle(title, rootView);
		// The repository must be set before loadTask runs below, since doInBackground reads it.
		mLoadManager = DataRepository.getInstance(act);

		mGridView = (GridViewWithHeaderAndFooter) rootView
				.findViewById(R.id.cultrue_pwall_gridview);
		mCultureAdapter = new PhotoAlbumAdapter(this);
		TextView tvheader = new TextView(act);
		tvheader.setText("\n");
		mGridView.addHeaderView(tvheader);
		mGridView.setAdapter(mCultureAdapter);
		mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// darkColor is computed before the first load so that the first bound rows already use it.
		initColor(act);
		mInflater = inflater;

		// Starts the cache-first chain.
		loadTask(0, true, null);
		return rootView;
	}

	static class PhotoAlbumAdapter extends BaseAdapter {

		private final CulturePwallFragment fragment;

		PhotoAlbumAdapter(CulturePwallFragment fragment) {
			this.fragment = fragment;
		}

		private NoticeBean mCultureSubBean;

		/**
		 * Appends to the current item list, so setData must already have supplied a bean whose
		 * items are non-null; null or item-less input is ignored.
		 */
		public void addValue(NoticeBean mCultureSubBean) {
			if (mCultureSubBean != null && mCultureSubBean.items != null) {
				this.mCultureSubBean.items.addAll(mCultureSubBean.items);
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			if (mCultureSubBean != null && mCultureSubBean.items != null) {
				return mCultureSubBean.items.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = fragment.mInflater.inflate(
						R.layout.culture_item_photoalbum, null);
				holder = new ViewHolder();
				holder.titleTv = (MyNormalTextView) convertView
						.findViewById(R.id.culture_item_photoalbum_tv_title);
				holder.countTv = (MyNormalTextView) convertView
						.findViewById(R.id.culture_item_photoalbum_tv_count);
				holder.picIv = (ImageView) convertView
						.findViewById(R.id.culture_item_photoalbum_iv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Items are cast to DetailBean, and each album's media list must be non-null for the
			// count and cover below.
			final DetailBean bean = (DetailBean) mCultureSubBean.items
					.get(position);
			holder.titleTv.setText(bean.title);
			holder.titleTv.setTextColor(fragment.darkColor);
			// The label is the photo count followed by " 张", so an album with 12 photos shows "12
			// 张".
			holder.countTv.setText(new StringBuilder().append(bean.media.size())
					.append(" 张").toString());
			// The cover is the album's first photo; an album with no photos shows no cover.
			ImageHelper.displayImageDirect(holder.picIv, bean.media.isEmpty() ? null
					: ((ListItemSubMediaBean) bean.media.get(0)).url);
			// The album bean itself is handed on, so the next screen gets the full media list
			// without another load.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					fragment.gotoCulturePhotoListFragment(bean);
				}
			});

			return convertView;
		}

		/**
		 * Replaces the albums and redraws; passing null empties the grid.
		 */
		public void setData(NoticeBean cultureSubBean) {
			mCultureSubBean = cultureSubBean;
			notifyDataSetChanged();
		}

	}

	static class ViewHolder {
		MyNormalTextView titleTv;
		MyNormalTextView countTv;
		ImageView picIv;
	}
}
