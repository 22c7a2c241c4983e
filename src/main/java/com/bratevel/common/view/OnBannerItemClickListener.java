package com.bratevel.common.view;

/**
 * The position is used as an index into the banner's items.
 */
public interface OnBannerItemClickListener {
	
	/**
	 * 返回点击item
	 * @param position 点击item的位置
	 */
	public  void onItemClick(int position);

}
