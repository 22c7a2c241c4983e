/*
 * Draws one row of the photo wall. In grid mode the row always has rowNums cells of fixed width,
 * with empty cells where there are no items. In fill mode each image gets equal weight across the
 * row. A tap on a type 2 item opens a video. Any other tap stores the full list and an absolute
 * position in AppState before it opens the image reader.
 */
package com.bratevel.common.company;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bratevel.common.bean.ListItemSubMediaBean;
import com.bratevel.common.bean.RankBean;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppState;
import com.bratevel.common.image.ImageHelper;

import java.util.List;

public class PicViewSingleLine extends LinearLayout {
	Context mContext;
	int currentLineIndex;
	List countList;
	int rowNums = 3;
	private LayoutInflater mInflater;
	private boolean isFill;
	private int itemPicWidth;// 照片墙item图片单张宽度

	public PicViewSingleLine(Context context) {
		super(context);
		init(context);
	}

	public PicViewSingleLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void addImageView(List list, int index) {
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The 20px right margin matches the 40 that PicViewMultiLine subtracts when it sizes the
		// cells.
		lparams.rightMargin = 20;
		lparams.width = itemPicWidth;

		addView(imageView, lparams);

		// 添加图片并添加点击跳转到图片阅读
		if (index < list.size()) {
			ListItemSubMediaBean bean = (ListItemSubMediaBean) list.get(index);
			ImageHelper.displayImageLazy(imageView, bean.url);
			imageView.setOnClickListener(new OnClickListenerImp(bean, index));
		}
	}

	private void addImageViewFillScreen(List list,
			ListItemSubMediaBean bean, int indexInLineView) {
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Equal weight lets the images share the row width, with 10px on each side.
		lparams.weight = 1;
		lparams.leftMargin = 10;
		lparams.rightMargin = 10;
		addView(imageView, lparams);

		ImageHelper.displayImageLazy(imageView, bean.url);
		imageView.setOnClickListener(new OnClickListenerImp(bean,
				indexInLineView));
	}

	/**
	 * 初始化
	 */
	private void init(Context context) {
		mContext = context;
		this.setOrientation(HORIZONTAL);
		mInflater = LayoutInflater.from(mContext);
	}

	public List getCountList() {
		return countList;
	}

	public int getRowNums() {
		return rowNums;
	}

	public void setCountList(List countList) {
		this.countList = countList;
	}

	/**
	 * 设置数据
	 * 
	 * @param index
	 *            当前显示行的索引
	 */
	public void setData(List list, boolean isFill, int index, List countList,
			int width, int rowNums) {
		// The row is cleared first so that calling setData again rebuilds it instead of adding to
		// it.
		this.removeAllViews();

		this.rowNums = rowNums;
		this.isFill = isFill;
		this.itemPicWidth = width;
		this.countList = countList;
		this.currentLineIndex = index;

		if (!this.isFill) {
			for (int i = 0; i < rowNums; i++) {
				addImageView(list, i);
			}
		} else {
			for (int i = 0; i < list.size(); i++) {
				ListItemSubMediaBean bean = (ListItemSubMediaBean) list.get(i);
				addImageViewFillScreen(list, bean, i);
			}
		}
	}

	private class OnClickListenerImp implements android.view.View.OnClickListener {

		ListItemSubMediaBean bean;
		int index;

		public OnClickListenerImp(ListItemSubMediaBean bean, int index) {
			this.bean = bean;
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			if (bean.type == 2) {
				ActivityNavigator.openAdVideo(getContext(), bean.target);
			} else {
				RankBean rankBean = new RankBean();
				rankBean.title = "";
				rankBean.items = countList;
				// The absolute index is row times row size plus the cell; row 1, cell 2 with 3 per
				// row gives 5. In fill mode the line index passed in is 0.
				rankBean.position = currentLineIndex * rowNums + index;
				// The reader gets its list from this shared AppState field, so it must be set
				// before the reader opens.
				AppState.currentColumn = rankBean;
				ActivityNavigator.openImageRead(mContext, false, true);
			}
		}
	}
}
