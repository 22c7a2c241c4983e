package com.bratevel.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevel.common.image.ImageHelper;
import com.bratevel.mobileforyouyue.reader.R;

import java.util.Map;

/**
 * A row view for a titled article section. After inflation it looks up its header, the title line
 * layout, two divider lines, the category title and the article list. It then gives the list a
 * scroll listener built by ImageHelper from this view. Both constructors enable the drawing cache.
 */
public class MyTopicItemView extends LinearLayout {
	private TextView categoryView;
	private View headerLayout;
	private MyListView articleList;
	private LinearLayout titleLayout;
	private View lineLeft;
	private View lineRight;
    private int position = -1;
    private boolean nightMode = false;
    private Map params = null;
	public MyTopicItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDrawingCacheEnabled(true);
	}
	public MyTopicItemView(Context context) {
		super(context);
		setDrawingCacheEnabled(true);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		headerLayout = findViewById(R.id.list_frist_artical_linearlayout);
		titleLayout = (LinearLayout) findViewById(R.id.list_frist_top_title_artical_line_layout);
		// The layout must contain this list, because the scroll listener is attached to it
		// unconditionally below.
		articleList = (MyListView) findViewById(R.id.fg_xlistview);
		lineLeft = findViewById(R.id.list_frist_top_title_artical_line_left);
		lineRight = findViewById(R.id.list_frist_top_title_artical_line_right);
		categoryView = (TextView) findViewById(R.id.list_frist_top_artical_category_title_tv);
		articleList.setOnScrollListener(ImageHelper.buildDisplayOptions(this));

	}
	
}
