/*
 * Lays out a photo wall of up to maxLines rows with rowNums images per row. setData groups the
 * list into rows with castList, then adds one PicViewSingleLine per row. A lone image is scaled to
 * its aspect ratio; otherwise each row is square cells. The whole original list is passed to every
 * row, so a tap can point into it.
 */
package com.bratevel.common.company;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bratevel.common.bean.ListItemSubMediaBean;
import com.bratevel.mobileforyouyue.reader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片墙item图片控件
 * 
 */
public class PicViewMultiLine extends LinearLayout {
	private Context mContext;
	private int maxLines = 6;// 最多显示几行
	private int rowNums = 3;// 一行显示几张
	private ArrayList multiDataList;
	private boolean isFill;
	/**
	 * This is the width given to setData. Fill mode falls back to 500 when it is 0.
	 */
	private int picSinglewidth;

	public PicViewMultiLine(Context context) {
		super(context);
		this.mContext = context;
		this.setOrientation(VERTICAL);
	}

	public PicViewMultiLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		this.setOrientation(VERTICAL);
	}

	private void addLineView(ArrayList list, int index, List countList) {
		PicViewSingleLine view = new PicViewSingleLine(mContext);
		LinearLayout.LayoutParams lparams;
		if (isFill) {
			if (picSinglewidth == 0) {
				picSinglewidth = 500;
			}
			int width = picSinglewidth;
			// Scales the image to the width while keeping its aspect ratio, then caps the height.
			// For example, width 500 and an 800x600 image give height 375; with a 300 cap, the
			// width becomes 300*800/600 = 400.
			int height = picSinglewidth * ((ListItemSubMediaBean) list.get(0)).height
					/ ((ListItemSubMediaBean) list.get(0)).width;
			int defaultHeight = (int) getResources().getDimension(
					R.dimen.photo_wall_single_height);

			if (height > defaultHeight) {
				width = defaultHeight
						* ((ListItemSubMediaBean) list.get(0)).width
						/ ((ListItemSubMediaBean) list.get(0)).height;
				height = defaultHeight;
			}
			lparams = new LinearLayout.LayoutParams(width, height);
			lparams.topMargin = 20;
			addView(view, lparams);

			view.setData(list, isFill, index, countList, -1, rowNums);
		} else {
			// The cell size takes 40 off the total width and splits the rest across the row; width
			// 700 with 3 per row gives 220, used as the row height.
			int width = (picSinglewidth - 40) / rowNums;
			lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					width);
			lparams.topMargin = 20;
			addView(view, lparams);

			view.setData(list, isFill, index, countList, width, rowNums);
		}
	}

	private void castList(List list) {
		int listSize = 0;
		multiDataList = new ArrayList();
		ArrayList datalist = new ArrayList();// 每行的List
		// The limit is rowNums*maxLines, 18 by default; items past it are not shown.
		if (list.size() < rowNums * maxLines) {
			listSize = list.size();
		} else {
			listSize = rowNums * maxLines;
		}

		for (int i = 0; i < listSize; i++) {
			datalist.add((ListItemSubMediaBean) list.get(i));
			// A row closes when it is full or at the last item, so 7 items at 3 per row give rows
			// of 3, 3 and 1.
			if ((i + 1) % rowNums == 0 || i == listSize - 1) {// 已经集满一行或者数据集全部放进
																// 不管有没有满一行
				multiDataList.add(datalist);
				datalist = new ArrayList();
			}
		}

		// 设置是否能铺平
		if (multiDataList.size() == 1
				&& ((ArrayList) multiDataList.get(0)).size() == 1) {
			isFill = true;
		} else {
			isFill = false;
		}
	}

	private void setLayoutView(View ImgView, int originalWidth,
			int originalHeight) {
		// Fixes the width at 500 and derives the height from the aspect ratio; 1000x800 gives 400.
		int width = 500;
		int height = originalHeight * width / originalWidth;// 显示的高度
		LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams) ImgView
				.getLayoutParams();
		if (lparams == null) {
			lparams = new LinearLayout.LayoutParams(width, height);
		} else {
			lparams.height = height;
			lparams.width = width;
		}
		ImgView.setLayoutParams(lparams);
	}

	/**
	 * 获取最大显示行数
	 */
	public int getMaxLines() {
		return maxLines;
	}

	/**
	 * 获取每行显示数量
	 */
	public int getRowNums() {
		return rowNums;
	}

	/**
	 * 设置数据
	 */
	public void setData(List list, int width) {
		// A null list leaves the current views alone. An empty list produces no rows, so the view
		// is simply cleared.
		if (list != null) {
			picSinglewidth = width;

			castList(list);
			removeAllViews();
			for (int i = 0; i < multiDataList.size(); i++) {
				addLineView((ArrayList) multiDataList.get(i), i, list);
			}
		}
	}

	/**
	 * 设置最大显示行数
	 */
	public void setMaxLines(int maxLines) {
		// The new row limit and row size take effect only on the next setData.
		this.maxLines = maxLines;
	}

	/**
	 * 设置每行显示数量
	 */
	public void setRowNums(int rowNums) {
		this.rowNums = rowNums;
	}

}
