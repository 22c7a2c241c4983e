package com.bratevel.common.company;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bratevel.common.bean.DetailBean;
import com.bratevel.common.bean.ListItemSubMediaBean;
import com.bratevel.common.bean.RankBean;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppState;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.mobileforyouyue.reader.R;

/**
 * Grid adapter for one album's photos. Rows read the bean's items by position, so getItem and
 * getItemId return fixed values.
 */
class CulturePhotoListFragment$PhotoListAdapter extends BaseAdapter {

	private final CulturePhotoListFragment fragment;

	CulturePhotoListFragment$PhotoListAdapter(
			CulturePhotoListFragment fragment) {
		this.fragment = fragment;
	}

	DetailBean mCultureSubBean;

	@Override
	public int getCount() {
		// A null bean and a null item list both give an empty grid.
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
		CulturePhotoListFragment$ViewHolder holder;
		if (convertView == null) {
			convertView = fragment.mInflater.inflate(
					R.layout.culture_item_photolist, null);
			holder = new CulturePhotoListFragment$ViewHolder();
			holder.picIv = (ImageView) convertView
					.findViewById(R.id.culture_item_photolist_iv);
			convertView.setTag(holder);
		} else {
			holder = (CulturePhotoListFragment$ViewHolder) convertView.getTag();
		}

		// Each item is cast to ListItemSubMediaBean, and its d value goes to the image loader.
		ListItemSubMediaBean bean = (ListItemSubMediaBean) mCultureSubBean.media
				.get(position);
		ImageHelper.displayImageDirect(holder.picIv, bean.url);
		// A new listener is set on every bind, so a recycled row opens the position it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The whole album and the tapped position are stored in AppState.currentColumn
				// before the image reader is opened.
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

	public void setData(DetailBean cultureSubBean) {
		mCultureSubBean = cultureSubBean;
		notifyDataSetChanged();
	}

}
