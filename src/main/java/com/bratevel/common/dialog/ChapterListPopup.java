/*
 * Shows a chapter list in a bottom panel that slides in over a dimmed backdrop. The constructor
 * inflates the pw_selete_jx_mulu layout and hands its dim and panel views to a SlidePanel, which
 * runs every show and hide animation. The panel color is picked once from the stored night-mode
 * flag, so it does not follow later toggles. The caller supplies the list content on each show.
 */
package com.bratevel.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.bratevel.common.util.AppPrefs;
import com.bratevel.mobileforyouyue.reader.R;

/**
 * 章节选择界面
 * 
 */
public final class ChapterListPopup {
	private LayoutInflater inflater;
	private View contentView;
	// 遮罩面板
	private View dimView;
	// 滑动面板
	private View panelView;
	private ListView listView;

	private SlidePanel slidePanel;

	public ChapterListPopup(Context context) {
		inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(R.layout.pw_selete_jx_mulu, null);
		dimView = this.contentView.findViewById(R.id.pw_more_data_bg_invalid);
		panelView = this.contentView.findViewById(R.id.pw_more_data_main_ll);
		listView = (ListView) this.contentView
				.findViewById(R.id.jx_mulu_bookshelf_lv);
		// SlidePanel measures panelView's height here and takes over click handling on the dim and
		// panel views.
		slidePanel = new SlidePanel(this.contentView, dimView, panelView);
		// 设置主题
		if (AppPrefs.isReadModel(context)) {
			panelView.setBackgroundColor(context.getResources().getColor(
					R.color.read_night_bg_black));
		} else {
			panelView.setBackgroundColor(context.getResources().getColor(
					R.color.white));
		}
	}

	/** 隐藏弹出框 */
	public void hide() {
		slidePanel.hide();
	}

	/** 显示弹出框 */
	public void show(BaseAdapter adapter) {
		// The adapter is replaced on every show, so each call may pass a different chapter list.
		listView.setAdapter(adapter);
		slidePanel.show();
	}
}
