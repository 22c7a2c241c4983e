package com.bratevel.common.company;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.common.bean.DetailBean;
import com.bratevel.common.bean.ListItemBean;
import com.bratevel.common.log.Logger;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.mobileforyouyue.reader.R;

import java.util.List;

/**
 * Adapter for the message rows; subList holds DetailBean items, and null counts as empty.
 */
public class CultureZTACFragment$HudongAdapter extends BaseAdapter {

	final CultureZTACFragment fragment;
	public List subList;

	public CultureZTACFragment$HudongAdapter(CultureZTACFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * postion must be a valid index in subList; the row is removed locally after the server
	 * confirms the delete.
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
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final CultureZTACFragment$InforHodler holder;
		// Backgrounds and padding are set only when a row is first inflated; recycled rows keep
		// them.
		if (convertView == null) {
			holder = new CultureZTACFragment$InforHodler(fragment);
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
			holder = (CultureZTACFragment$InforHodler) convertView.getTag();
			// Hidden on reuse so a recycled row does not show the previous item's time; it is
			// shown again only when this item has one.
			holder.timeTv.setVisibility(View.GONE);
		}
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
				fragment.showMsgPw((TextView) v, item, position);
				// Returning true consumes the long press so no normal click follows.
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
