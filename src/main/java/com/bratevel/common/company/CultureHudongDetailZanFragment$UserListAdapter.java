package com.bratevel.common.company;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.common.bean.UserBean;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.view.MyLineView;
import com.bratevel.mobileforyouyue.reader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs the praise list with one row per user: avatar, name and divider. showTotal is always true
 * here, so every user is shown.
 */
public class CultureHudongDetailZanFragment$UserListAdapter extends BaseAdapter {

	private List beanList;
	final CultureHudongDetailZanFragment fragment;
	private boolean night;
	LayoutInflater inflate;

	private boolean showTotal = true;
	Context mContext;

	public CultureHudongDetailZanFragment$UserListAdapter(CultureHudongDetailZanFragment fragment, Context mContext) {
		super();
		this.fragment = fragment;
		this.mContext = mContext;
		night = AppPrefs.isReadModel(mContext);
		inflate = LayoutInflater.from(this.mContext);
	}

	/**
	 * Puts one user at the top. A null user is ignored, but the list still refreshes.
	 */
	public void addData(UserBean subscription) {
		if (subscription != null) {
			if (beanList == null)
				beanList = new ArrayList();
			beanList.add(0, subscription);

		}
		this.notifyDataSetChanged();

	}

	/**
	 * addEnd true appends; false prepends the batch in its own order. A null batch only creates an
	 * empty list.
	 */
	public void addData(List subscriptionBeans, boolean addEnd) {
		if (beanList == null) {
			beanList = new ArrayList();
		}
		if (addEnd) {
			if (subscriptionBeans != null) {
				beanList.addAll(subscriptionBeans);
			}
		} else {
			if (subscriptionBeans != null) {
				beanList.addAll(0, subscriptionBeans);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = 0;
		if (showTotal == false) {
			if (beanList != null) {
				// With showTotal false the count is capped at four, e.g. 9 users give 4 rows.
				count = beanList.size() > 4 ? 4 : beanList.size();
			}
		} else {
			if (beanList != null) {
				count = beanList.size();
			}
		}
		return count;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		CultureHudongDetailZanFragment$ViewHolder mViewHolder;

		if (convertView == null) {
			convertView = inflate.inflate(
					R.layout.item_hudong_zan_list, null);
			mViewHolder = new CultureHudongDetailZanFragment$ViewHolder();
			mViewHolder.picIv = (ImageView) convertView.findViewById(R.id.item_magzine_comment_iv_pic);
			mViewHolder.usernameTv = (TextView) convertView.findViewById(R.id.item_magzine_comment_tv_username);
			mViewHolder.lineView = (MyLineView) convertView.findViewById(R.id.item_magzine_comment_line);
			convertView.setTag(mViewHolder);
		} else {
				mViewHolder = (CultureHudongDetailZanFragment$ViewHolder) convertView.getTag();
			}
		UserBean bean = (UserBean) beanList.get(position);
		mViewHolder.usernameTv.setText(bean.username);
		// Only avatar URLs longer than 20 characters are loaded. Null or shorter ones show the
		// default picture.
		if(bean.avatar != null && bean.avatar.length()>20){
			ImageHelper.displayImageDirect(mViewHolder.picIv, bean.avatar);} else {
				mViewHolder.picIv.setImageResource(R.drawable.ic_comment_default_pic);
			}
		mViewHolder.picIv.setOnClickListener(new CultureHudongDetailZanFragment$UserListAdapter$1(this, bean));
		
		// Hides the divider under the last row only, so the list ends without a trailing line.
		if (position == (getCount() -1) && getCount() > 0) {
			mViewHolder.lineView.setVisibility(View.GONE);
		} else {
			mViewHolder.lineView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * The given list itself becomes the backing list, not a copy. Null shows no rows.
	 */
	public void setData(List beanList2) {
		this.beanList = beanList2;
		notifyDataSetChanged();
	}

}
