/*
 * Shows one album's photos in a grid, using the DetailBean from the "bean" argument or from
 * setCultureItemSubBean. The fragment hands that bean to PhotoListAdapter, which builds one image
 * cell per entry in its media list. Tapping a cell puts the whole media list and the tapped index
 * into AppState.currentColumn, then opens the image reader. The top bar shows the album's title
 * when arguments exist and the default wall title otherwise.
 */
package com.bratevel.common.company;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.common.bean.DetailBean;
import com.bratevel.common.bean.ListItemSubMediaBean;
import com.bratevel.common.bean.RankBean;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.common.reader.fragment.BaseNewFragment;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppState;
import com.bratevel.common.view.GridViewWithHeaderAndFooter;
import com.bratevel.mobileforyouyue.reader.R;

public class CulturePhotoListFragment extends BaseNewFragment {

	private DetailBean cultureItemSubBean;
	private GridViewWithHeaderAndFooter mGridView;
	private PhotoListAdapter mCultureAdapter;

	LayoutInflater mInflater;

	private View rootView;

	@Override
	public void changeNight() {
		if (iset != null) {
			iset.onChangeNight();
		}
		// Uses the same choice as onCreateView, so a night-mode switch keeps the title the view
		// was built with.
		setTopbarTitle(
				getArguments() != null ? cultureItemSubBean.title
						: getResources().getString(R.string.title_culture_pwall),
				rootView);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.culture_fragment_pwall, null);
		String title = getResources().getString(R.string.title_culture_pwall);
		Bundle bundle = getArguments();
		// Without arguments the bean stays as setCultureItemSubBean left it, possibly null, and
		// the adapter then shows zero cells.
		if (bundle != null) {
			cultureItemSubBean = (DetailBean) bundle
					.getSerializable("bean");
			title = cultureItemSubBean.title;
		}
		setTopbarTitle(title, rootView);

		mGridView = (GridViewWithHeaderAndFooter) rootView
				.findViewById(R.id.cultrue_pwall_gridview);
		mCultureAdapter = new PhotoListAdapter(this);
		// A text view holding only a newline acts as a blank header above the first row; it is
		// added before setAdapter.
		TextView tvheader = new TextView(act);
		tvheader.setText("\n");
		mGridView.addHeaderView(tvheader);
		mCultureAdapter.setData(cultureItemSubBean);

		mGridView.setAdapter(mCultureAdapter);
		mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// getView reads mInflater from the fragment, so it must be set before the grid lays out
		// its cells.
		mInflater = inflater;

		return rootView;
	}

	public void setCultureItemSubBean(DetailBean cultureItemSubBean) {
		this.cultureItemSubBean = cultureItemSubBean;
	}

	/**
	 * Reads the album's media list directly; there is no per-item data besides the fragment's
	 * bean.
	 */
	static class PhotoListAdapter extends BaseAdapter {

		private final CulturePhotoListFragment fragment;

		PhotoListAdapter(
				CulturePhotoListFragment fragment) {
			this.fragment = fragment;
		}

		DetailBean mCultureSubBean;

		@Override
		public int getCount() {
			// A missing bean or a missing media list both count as an empty grid.
			if (mCultureSubBean != null && mCultureSubBean.media != null) {
				return mCultureSubBean.media.size();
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
		public View getView(final int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			// Recycled cells keep their ViewHolder in the view tag, so findViewById runs once per
			// inflated cell.
			if (convertView == null) {
				convertView = fragment.mInflater.inflate(
						R.layout.culture_item_photolist, null);
				holder = new ViewHolder();
				holder.picIv = (ImageView) convertView
						.findViewById(R.id.culture_item_photolist_iv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Each media entry is cast to ListItemSubMediaBean, so the list must hold only that
			// type.
			ListItemSubMediaBean bean = (ListItemSubMediaBean) mCultureSubBean.media
					.get(position);
			ImageHelper.displayImageDirect(holder.picIv, bean.url);
			// A new listener is set on every bind, so a recycled cell opens the photo it currently
			// shows, not the one it first showed.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The reader gets an untitled RankBean whose items are the whole album and
					// whose position is the tapped index; for example, tapping the third cell
					// gives position 2.
					RankBean rankBean = new RankBean();
					rankBean.title = "";
					rankBean.position = position;
					rankBean.items = mCultureSubBean.media;
					AppState.currentColumn = rankBean;
					ActivityNavigator.openImageRead(fragment.act, false, true);
				}
			});

			return convertView;
		}

		/**
		 * Replaces the bean and redraws the grid; passing null empties it.
		 */
		public void setData(DetailBean cultureSubBean) {
			mCultureSubBean = cultureSubBean;
			notifyDataSetChanged();
		}

	}

	static class ViewHolder {
		ImageView picIv;
	}
}
