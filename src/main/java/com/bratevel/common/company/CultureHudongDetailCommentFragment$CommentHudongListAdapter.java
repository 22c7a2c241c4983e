package com.bratevel.common.company;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bratevel.common.bean.CommentBean;
import com.bratevel.common.company.view.MyLinkTextView;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.mobileforyouyue.reader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs the comment list. Each row binds to the fragment so name and reply clicks reach it.
 * showTotal is always true here, so every comment is shown.
 */
public class CultureHudongDetailCommentFragment$CommentHudongListAdapter extends BaseAdapter {

	private List beanList;
	final CultureHudongDetailCommentFragment fragment;
	private boolean night;
	LayoutInflater inflate;

	private boolean showTotal = true;
	private Context mContext;

	public CultureHudongDetailCommentFragment$CommentHudongListAdapter(CultureHudongDetailCommentFragment fragment,
			Context mContext) {
		super();
		this.fragment = fragment;
		this.mContext = mContext;
		night = AppPrefs.isReadModel(mContext);
		inflate = LayoutInflater.from(this.mContext);
	}

	/**
	 * Inserts one comment at the top. A null comment is ignored, but the list still refreshes.
	 */
	public void addData(CommentBean subscription) {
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
				// With showTotal false at most four rows show, e.g. 7 comments give 4.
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
		CultureHudongDetailCommentFragment$ViewHolder mViewHolder;

		if (convertView == null) {
			convertView = inflate.inflate(
					R.layout.item_hudong_comment_layout, null);
			mViewHolder = new CultureHudongDetailCommentFragment$ViewHolder();
			mViewHolder.textView = (MyLinkTextView) convertView.findViewById(R.id.item_hudong_comment_tv);
				convertView.setTag(mViewHolder);
				} else {
					mViewHolder = (CultureHudongDetailCommentFragment$ViewHolder) convertView.getTag();
				}
		CommentBean bean = (CommentBean) beanList.get(position);
		mViewHolder.textView.setData(bean, fragment);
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
