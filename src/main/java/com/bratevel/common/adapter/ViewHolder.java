/*
 * Caches a row's child views so InfoListAdapter2 rebinds recycled rows without findViewById;
 * fields missing from the inflated layout stay null.
 */
package com.bratevel.common.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {

	final InfoListAdapter2 adapter;
	
	ViewHolder(InfoListAdapter2 adapter){
		this.adapter = adapter;
	}
	
	 TextView tagView; // 标签
	 TextView summaryView; // 文章概述
	 TextView titleView; // 文章标题
	 TextView sourceTagView;
	 TextView sourceView; // 文章来源
	 ImageView imageView; // 封面图片
	 View bottomLine;
}
