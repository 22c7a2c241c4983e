package com.bratevel.common.company;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bratevel.common.bean.DetailBean;
import com.bratevel.common.bean.ListItemSubMediaBean;
import com.bratevel.common.bean.NoticeBean;
import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.mobileforyouyue.reader.R;

/**
 * Grid adapter for albums. Each NoticeBean item is a DetailBean whose items are that album's
 * photos.
 */
class CulturePwallFragment$PhotoAlbumAdapter extends BaseAdapter {

	private final CulturePwallFragment fragment;

	CulturePwallFragment$PhotoAlbumAdapter(CulturePwallFragment fragment) {
		this.fragment = fragment;
	}

	private NoticeBean mCultureSubBean;

	/**
	 * Appends to the current list, so setData must already have supplied a bean with a non-null
	 * list.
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
		CulturePwallFragment$ViewHolder holder;
		if (convertView == null) {
			convertView = fragment.mInflater.inflate(
					R.layout.culture_item_photoalbum, null);
			holder = new CulturePwallFragment$ViewHolder();
			holder.titleTv = (MyNormalTextView) convertView
					.findViewById(R.id.culture_item_photoalbum_tv_title);
			holder.countTv = (MyNormalTextView) convertView
					.findViewById(R.id.culture_item_photoalbum_tv_count);
			holder.picIv = (ImageView) convertView
					.findViewById(R.id.culture_item_photoalbum_iv);
			convertView.setTag(holder);
		} else {
			holder = (CulturePwallFragment$ViewHolder) convertView.getTag();
		}

		final DetailBean bean = (DetailBean) mCultureSubBean.items
				.get(position);
		holder.titleTv.setText(bean.title);
		// The colour is re-read on every bind, so changeNight's notifyDataSetChanged repaints the
		// titles.
		holder.titleTv.setTextColor(fragment.darkColor);
		// For example, an album with 12 photos shows "12 张".
		holder.countTv.setText(new StringBuilder().append(bean.media.size())
				.append(" 张").toString());
		// The cover is the album's first photo; an album with no photos shows no cover.
		if (!bean.media.isEmpty()) {
			ImageHelper.displayImageDirect(holder.picIv,
					((ListItemSubMediaBean) bean.media.get(0)).url);
		} else {
			ImageHelper.displayImageDirect(holder.picIv, null);
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The tapped album's DetailBean is passed on whole and becomes the photo list's
				// data.
				fragment.gotoCulturePhotoListFragment(bean);
			}
		});

		return convertView;
	}

	public void setData(NoticeBean cultureSubBean) {
		mCultureSubBean = cultureSubBean;
		notifyDataSetChanged();
	}

}
