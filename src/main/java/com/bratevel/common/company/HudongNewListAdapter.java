/*
 * Binds rows of a CityGroupBean to a list. Each row is a CommentBean from the cities list, and its
 * interact value indexes the items list to find the DetailBean it refers to. The row shows the
 * commenter's avatar, name, date and text, plus a preview of that feed item on the right, and
 * opens the item's detail screen on click. The owning fragment supplies the bean through setData
 * and appends later pages with addData; its activity is used for navigation and toasts.
 */
package com.bratevel.common.company;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bratevel.common.bean.CityGroupBean;
import com.bratevel.common.bean.CommentBean;
import com.bratevel.common.bean.DetailBean;
import com.bratevel.common.bean.ListItemSubMediaBean;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.view.MyLineView;
import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.mobileforyouyue.reader.R;

class HudongNewListAdapter extends BaseAdapter {
	private CityGroupBean mHudongBean;
	private Context mContext;
	LayoutInflater inflate;
	/**
	 * Read mode is captured once at construction; rows inflated later keep this text colour even
	 * if the mode changes.
	 */
	private boolean night;
	final CultureHudongMyNewFragment fragment;

	public HudongNewListAdapter(CultureHudongMyNewFragment fragment,Context context) {
		this.fragment = fragment;
		mContext = context;
		night= AppPrefs.isReadModel(context);
		inflate = LayoutInflater.from(mContext);
	}

	/**
	 * Requires setData to have stored a non-null bean; each list is appended only when both the
	 * stored and the new list exist.
	 */
	public void addData(CityGroupBean b) {
		if (b != null) {
			if (mHudongBean.cities != null && b.cities != null) {
				mHudongBean.cities.addAll(b.cities);
			}
			if (mHudongBean.items != null && b.items != null) {
				mHudongBean.items.addAll(b.items);
			}
			notifyDataSetChanged();
		}
	}

	public void setData(CityGroupBean b) {
		mHudongBean = b;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mHudongBean == null || mHudongBean.cities == null ? 0
				: mHudongBean.cities.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflate.inflate(R.layout.culture_item_hudong_my_new, null);
			holder = new ViewHolder();
			holder.picIv = (ImageView) convertView
					.findViewById(R.id.item_magzine_comment_iv_pic);
			holder.usernameTv = (MyNormalTextView) convertView
					.findViewById(R.id.item_magzine_comment_tv_username);
			holder.timeTv = (MyNormalTextView) convertView
					.findViewById(R.id.item_magzine_comment_tv_date);
			holder.contentTv = (MyNormalTextView) convertView
					.findViewById(R.id.item_magzine_comment_tv_content);
			holder.rightTv = (MyNormalTextView) convertView
					.findViewById(R.id.item_magzine_comment_tv_des_right);
			holder.rightPicIv = (ImageView) convertView
					.findViewById(R.id.item_magzine_comment_iv_pic_right);
			holder.radioIv=(ImageView) convertView
					.findViewById(R.id.item_magzine_comment_iv_pic_tag_video);
			holder.lineView=(MyLineView) convertView
					.findViewById(R.id.item_magzine_comment_line);
			// Text colour is set only on inflation, since it depends solely on the fixed night
			// flag.
			if(night){
				holder.contentTv.setTextColor(mContext.getResources().getColor(R.color.grey_line_color));
			}else{
				holder.contentTv.setTextColor(mContext.getResources().getColor(R.color.grey_dark_color));
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CommentBean comment = (CommentBean) mHudongBean.cities.get(position);
		holder.usernameTv.setText(comment.username);
		holder.timeTv.setText(comment.date);
		holder.contentTv.setText(comment.content);
		// Recycled rows keep their old visibility, scale type and click listener, so all of these
		// are reset before this row is bound.
		holder.radioIv.setVisibility(View.GONE);
		holder.rightPicIv.setVisibility(View.GONE);
		holder.rightPicIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		holder.rightTv.setVisibility(View.GONE);
		convertView.setOnClickListener(null);
		if (comment.type == 1) {
			holder.contentTv.setText("赞！");
		}
		// Example: with three feed items, interact 2 shows items.get(2) as the preview and makes
		// the row clickable; interact 3 leaves the row with no preview and no click action.
		if (mHudongBean.items != null
				&& comment.interact < mHudongBean.items.size()) {
			final DetailBean feedItem = (DetailBean) mHudongBean.items.get(comment.interact);
			// A share with a non-empty thumbnail shows that image with CENTER_INSIDE, otherwise
			// the share title. Without a share, the first media image shows with the CENTER_CROP
			// set above, otherwise the item's own content text.
			if (feedItem.share != null) {
				if (feedItem.share.thumbnail != null
						&& !TextUtils.isEmpty(feedItem.share.thumbnail)) {
					holder.rightPicIv.setVisibility(View.VISIBLE);
					holder.rightPicIv
							.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					ImageHelper.displayImageDirect(
							holder.rightPicIv,
							feedItem.share.thumbnail);
				} else {
					holder.rightTv.setText(feedItem.share.title);
					holder.rightTv.setVisibility(View.VISIBLE);
				}
			}else{
				if (feedItem.media != null && feedItem.media.size()>0) {
					holder.rightPicIv.setVisibility(View.VISIBLE);
					ImageHelper.displayImageDirect(
							holder.rightPicIv,
							feedItem.media.get(0).mUrl);
				}else{
					holder.rightTv.setText(feedItem.content);
					holder.rightTv.setVisibility(View.VISIBLE);
				}
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A status of -1 gives a not-exist toast instead of opening; otherwise the
					// last argument is 0 for type-1 rows and 1 for all others.
					if(feedItem.status==-1){
						CommonUtils.showToastResource(fragment.act, R.string.tip_hudong_not_exist);
					}else{
						if (comment.type == 1) {
							ActivityNavigator.openHudongDetail(
									fragment.act, feedItem, "详情",
									1, 0);
						} else {
							ActivityNavigator.openHudongDetail(
									fragment.act, feedItem, "详情",
									1, 1);
						}
					}
				}
			});
		}
		// Avatar strings of 20 characters or fewer get the default picture, the same as null.
		if (comment.avatar == null
				|| comment.avatar.length() <= 20) {
			holder.picIv
					.setImageResource(R.drawable.ic_comment_default_pic);
		} else {
			ImageHelper.displayImageDirect(holder.picIv,
					comment.avatar);
		}
		// Only the last row hides its divider; with five rows, position 4 hides it and positions 0
		// to 3 show it.
		if (position == getCount() - 1 && getCount() > 0) {
			holder.lineView.setVisibility(View.GONE);
		}else{
			holder.lineView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
