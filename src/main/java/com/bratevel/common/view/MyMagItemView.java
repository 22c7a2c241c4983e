package com.bratevel.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevel.common.adapter.InfoListAdapter3;
import com.bratevel.common.bean.ArticleInfoBean;
import com.bratevel.common.bean.CityEntryBean;
import com.bratevel.common.bean.ListItemBean;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.newcustom.view.MyMaskImageView;

import java.util.List;
import java.util.Map;

/**
 * A list row with two optional sections: a header holding a title and a horizontal magazine strip,
 * and an article section holding a subtitle and a vertical article list. onFinishInflate looks up
 * the child views, so it must run before setData. setData fills both sections from a
 * CityEntryBean, reusing any adapter already attached to each list. It skips all work when the
 * entry, params, position and read mode match the last call. openMagazineDetail forwards to the
 * listener stored by the most recent setData.
 */
public class MyMagItemView extends LinearLayout {
    
    private TextView titleView;
	private TextView categoryView;
	private View headerLayout;
	private View articleLayout;
	private TwoWayView horizontalList;
	private MyListView articleList;
	private InfoListAdapter3 articleAdapter;
	private MagazineItemAdapter horizontalAdapter;
	private View lineLeft;
	private View lineRight;
	private MagazineDetailListener clickListener;
	private MyMaskImageView titleCircle;
	
    public MyMagItemView(Context context) {
        super(context);
        setDrawingCacheEnabled(true);
    }
    
    public MyMagItemView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	setDrawingCacheEnabled(true);
    }
    
    /**
     * These record what the last setData bound. nightMode holds the read-mode value from the end
     * of that call.
     */
    private CityEntryBean data;
    private int position = -1;
    private Map params;
    private boolean nightMode = false;
    
    public final void setData(CityEntryBean entry, Map params, int position, MagazineDetailListener listener) {
    	
    	// The listener is replaced before the early return, so a row that is skipped still reports
    	// to the newest listener.
    	clickListener = listener;
    	// These are reference comparisons, so a different entry or Map with equal contents still
    	// triggers a full rebind.
    	if (data == entry && this.position == position && this.params == params 
    			&& nightMode == AppPrefs.isReadModel(getContext())) return;
    	
    	Log.e("any", "setData...."+params+(data == entry));
    	
    	this.data = entry;
    	this.params = params;
    	this.position = position;
    	
    	String magaTitle = entry.title;
    	List<ListItemBean> magaItems = entry.items;
    	
    	// An empty title hides the header and clears any existing strip. Otherwise the strip
    	// adapter is created once and later taken back from the list.
    	if (TextUtils.isEmpty(magaTitle)) {
    		headerLayout.setVisibility(View.GONE);
    		if (horizontalAdapter != null) {
    			horizontalAdapter.setItems(null);
    		}
    	} else {
    		if(horizontalList.getAdapter() ==null){
    			horizontalAdapter = new MagazineItemAdapter(this);
    			horizontalList.setAdapter(horizontalAdapter);
    		}else {
    			horizontalAdapter = (MagazineItemAdapter) horizontalList.getAdapter();
    		}
    		horizontalAdapter.setItems(magaItems);
    		
    		titleView.setText(magaTitle);
    		titleCircle.setMaskedImageResource(R.drawable.ic_top_quan, true);
    		
    		headerLayout.setVisibility(View.VISIBLE);
    	}
    	
    	String subtitle = entry.subtitle;
    	ArticleInfoBean detail = entry.detail;
    	
		// If read mode changed since the last bind, the existing article adapter is refreshed
		// before new data is set.
		if (nightMode != AppPrefs.isReadModel(getContext())
				&& articleAdapter != null) {
			articleAdapter.refresh();
		}
    	
    	// An empty subtitle hides the article section and clears the adapter with a null detail,
    	// but keeps the params.
    	if (TextUtils.isEmpty(subtitle)) {
    		articleLayout.setVisibility(View.GONE);
    		if (articleAdapter != null) {
    			articleAdapter.setData(null, params, null);
    		}
    	} else {
    		if(articleList.getAdapter() ==null){
    			articleAdapter = new InfoListAdapter3(getContext(), 1);
    			articleList.setAdapter(articleAdapter);
    		}else {
    			articleAdapter = (InfoListAdapter3) articleList.getAdapter();
    		}
    		articleAdapter.setData(detail, params, null);
    		
    		categoryView.setText(subtitle);
    		
    		articleLayout.setVisibility(View.VISIBLE);
    		// The divider lines use the night color in read mode and the theme color otherwise.
    		if (AppPrefs.isReadModel(getContext())) {
    			lineLeft.setBackgroundColor(getContext().getResources().getColor(R.color.read_night));
    			lineRight.setBackgroundColor(getContext().getResources().getColor(R.color.read_night));
			} else {
				lineLeft.setBackgroundColor(CommonUtils.getThemeColor(getContext()));
    			lineRight.setBackgroundColor(CommonUtils.getThemeColor(getContext()));
			}
    	} 
    	// Recorded last, so the next call can detect a read-mode switch both in the skip check and
    	// in the refresh step.
    	nightMode = AppPrefs.isReadModel(getContext());
    }
    
    public final void openMagazineDetail(String pid, boolean top) {
    	if (clickListener != null) {
    		clickListener.clickViewMagazineDetail(pid, top);
    	}
    }

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		headerLayout = findViewById(R.id.list_frist_mag_linearlayout);
		articleLayout = findViewById(R.id.list_frist_artical_linearlayout);
		horizontalList = (TwoWayView) findViewById(R.id.list_fg_re_more_two_view);
		// The strip's orientation is set once here, not on each bind.
		horizontalList.setOrientation(Orientation.HORIZONTAL);
	 	articleList = (MyListView) findViewById(R.id.fg_xlistview);
	 	titleView = (TextView) findViewById(R.id.list_frist_top_title_tv);
	 	titleCircle = (MyMaskImageView)findViewById(R.id.list_frist_top_title_circle);
		lineLeft = findViewById(R.id.list_frist_top_title_artical_line_left);
		lineRight = findViewById(R.id.list_frist_top_title_artical_line_right);
		categoryView = (TextView) findViewById(R.id.list_frist_top_artical_category_title_tv);

		articleList.setOnScrollListener(ImageHelper.buildDisplayOptions(this));
	}
}
