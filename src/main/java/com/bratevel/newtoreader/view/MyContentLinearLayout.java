/*
 * Lays out one article page: a header image, tag and title, a ContentWebview body, a source link,
 * a like counter, about and recommend article lists, a magazine bottom block and a comment header.
 * Setup runs in two steps. First, setAboutAndRecommend loads the HTML, hides the optional sections
 * and records which ones have data. Then refresh, the Refreshable method this layout registers
 * with the web view in setWebListener, sets ready and shows the recorded sections. setBottomInfo
 * and setCommentVisible only record flags until then. All children are found in onFinishInflate,
 * so the setters must wait for inflation, and night or day styling follows AppPrefs.isReadModel.
 */
package com.bratevel.newtoreader.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevel.common.adapter.InfoListAdapter3;
import com.bratevel.common.bean.ArticleInfoBean;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.view.MyListView;
import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.newcustom.view.MyMaskImageView;

public class MyContentLinearLayout extends LinearLayout implements Refreshable{

	private TextView likeView;
	private View tempView;

	MenuActionListener listener;
	private ContentWebview webView;
	private MyImageView imageView;
	private TextView titleTextView;
	private LinearLayout tagLayout;
	private TextView tagTextView;
	private MyNormalTextView sourceUrlView;
	private View commentHeader;
	private View aboutLayout;
	private MyListView aboutListView;
	private InfoListAdapter3 aboutAdapter;
	private View recommendLayout;
	private MyListView recommendListView;
	private InfoListAdapter3 recommendAdapter;
	private MyMagazineBottomLayout bottomLayout;
	
	String sourceUrl;
	
	private boolean hasRecommend;
	private boolean hasAbout;
	private boolean hasBottom;
	private boolean commentVisible;
	private MyNormalTextView zanView;
	private boolean ready;//控制各个元素的显示与隐藏
	
	public MyContentLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Uses GONE rather than INVISIBLE, so hidden sections take no space in the column.
	 */
	private static void setVisible(View view, boolean visible){
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	/** 夜间模式处理*/
	private void updateTheme(){
		// Restyles only the tag and title for the current mode; the web page and the lists are
		// recoloured through setTextColorTheme.
		if(AppPrefs.isReadModel(getContext())){
			tagTextView.setTextColor(getResources().getColor(R.color.read_night));
			tagLayout.setBackgroundResource(R.drawable.iv_sweep2);
			titleTextView.setTextColor(getResources().getColor(R.color.read_night));
			titleTextView.setBackgroundColor(getResources().getColor(R.color.read_night_bg_black));
		}else {
			tagTextView.setTextColor(getResources().getColor(R.color.read_day));
			tagLayout.setBackgroundResource(R.drawable.iv_sweep);
			titleTextView.setTextColor(getResources().getColor(R.color.read_day));
			titleTextView.setBackgroundColor(getResources().getColor(R.color.read_day_bg_black));
		}
	}
	
	@Override
	public final void refresh() {
		// From here on, setCommentVisible applies its flag at once instead of waiting for the next
		// refresh.
		ready = true;
		setVisible(sourceUrlView, !TextUtils.isEmpty(sourceUrl));
		// The like counter is shown only for page types 0 and 1; for other types it stays as
		// setAboutAndRecommend left it, hidden.
		if(MyReadLayout.pageType == 1 || MyReadLayout.pageType == 0){
			setVisible(zanView, true);
		}
		// The false cases need no branch, because setAboutAndRecommend already set these sections
		// to GONE.
		if (hasAbout) {
			aboutLayout.setVisibility(View.VISIBLE);
		}
		if (hasRecommend) {
			recommendLayout.setVisibility(View.VISIBLE);
		}
		setVisible(bottomLayout, hasBottom);
		setVisible(commentHeader, commentVisible);
	}
	public final void setTextSize(int n) {
		webView.setTextSize(n);
	}
	
	public final void setZanCount(int count,int iszan) {
		// For example, a count of 12 shows 12; iszan 0 picks the ic_source_zan icon and any other
		// value picks the grey one.
		zanView.setText(new StringBuilder(String.valueOf(count)).toString());
		Drawable topDrawable = null;
		if(iszan == 0){
			topDrawable = getResources().getDrawable(R.drawable.ic_source_zan);
			// setCompoundDrawables needs bounds already set, so they are set to the drawable's
			// minimum size; the icon goes on the left side.
			topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
		}else {
			topDrawable = getResources().getDrawable(R.drawable.ic_source_grey);
			topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
		}
		zanView.setCompoundDrawables(topDrawable, null, null, null);
	}

	public final void setBottomListener(MenuActionListener listener) {
		bottomLayout.setOnMenuListener(listener);
		// Kept in a package-visible field as well as handed to the bottom block.
		this.listener = listener;
	}

	public final void setWebListener(ContentActionListener listener) {
		imageView.setOnImageClickListener(listener);
		webView.setWebListener(listener);
		// The same listener serves image clicks and web events, and this layout becomes the web
		// view's Refreshable callback.
		webView.setCallback(this);
	}

	public final void setTextColorTheme(String textColor) {
		webView.changeTextColor2(textColor);
		updateTheme();
		// Adapters are refreshed only when they hold items, so empty lists are left alone.
		if(recommendAdapter.getCount() != 0){
			recommendAdapter.refresh();
		}
		if(aboutAdapter.getCount() != 0){
			aboutAdapter.refresh();
		}
	}
	public final void setImageSrc(String old,String news){
		webView.changeImageSrc2(old, news);
	}
	/**
	 * Call this before refresh. It hides the source link, like counter, bottom block and comment
	 * header, and hides each list section whose bean is null. hasRecommend and hasAbout record
	 * which beans were present. A null or empty html leaves the previously loaded page in place,
	 * and each adapter gets its bean even when it is null.
	 */
	public final void setAboutAndRecommend(String html, String sourceUrl,
			ArticleInfoBean aboutBean, ArticleInfoBean recommendBean) {
		this.sourceUrl = sourceUrl;
		if (!TextUtils.isEmpty(html)) {
			webView.loadContent(html);
		}
		setVisible(sourceUrlView, false);
		setVisible(zanView, false);
		setVisible(bottomLayout, false);
		setVisible(commentHeader, false);
		recommendAdapter.setData(recommendBean, null, "recomm");
		hasRecommend = false;
		if (recommendBean == null){
			recommendLayout.setVisibility(View.GONE);
		}else {
			hasRecommend = true;
		}
		aboutAdapter.setData(aboutBean, null, "about");
		hasAbout = false;
		if (aboutBean == null) {
			aboutLayout.setVisibility(View.GONE);
		}else {
			hasAbout = true;
		}
	}

	public final void setTitleInfo(String pic, String tag, String title) {
		imageView.loadImage(pic);
		tagTextView.setText(tag);
		titleTextView.setText(title);
		// Without a picture the tag spans the full width; with one it is held at 110 dp.
		if (TextUtils.isEmpty(pic)) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)tagTextView.getLayoutParams();
			lp.width = LinearLayout.LayoutParams.FILL_PARENT;
			tagTextView.setLayoutParams(lp);
		}else{
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)tagTextView.getLayoutParams();
			lp.width = CommonUtils.dpToPx(getContext(), 110);
			tagTextView.setLayoutParams(lp);
		}
	}

	public final void setCommentVisible(boolean visible) {
		// Before refresh has run, the flag is only stored, and refresh applies it.
		commentVisible = visible;
		if(ready){
			setVisible(commentHeader, commentVisible);
		}
	}
	public final void showTempView() {
		tempView.setVisibility(View.VISIBLE);
	}

	public final void setBottomInfo(String bgUrl, String title, String issueSn) {
		// A null or empty background URL marks the bottom block as absent; the flag takes effect
		// at the next refresh.
		hasBottom =!TextUtils.isEmpty(bgUrl);
		bottomLayout.setMagazineInfo(bgUrl, title, issueSn);
	}
	public final MyImageView getImageView(){
		return imageView;
	}
	public final ContentWebview getWebView(){
		return webView;
	}
	@Override
	protected void onFinishInflate(){
		super.onFinishInflate();
		// All lookups run here because the children exist only after inflation.
		imageView = (MyImageView)findViewById(R.id.reader_content_imagview);
		webView = (ContentWebview)findViewById(R.id.reader_content_webview);
		tagLayout = (LinearLayout)findViewById(R.id.reader_content_tag_ll);
		tagTextView = (TextView)findViewById(R.id.reader_content_tag_textview);
		titleTextView = (TextView)findViewById(R.id.reader_content_textview_title);
		sourceUrlView = (MyNormalTextView) findViewById(R.id.reader_content_textview_sourch_url);
		zanView = (MyNormalTextView)findViewById(R.id.reader_content_textview_zan);
		bottomLayout = (MyMagazineBottomLayout)findViewById(R.id.reader_content_bottom_magazine_rl);
		aboutLayout = findViewById(R.id.reader_content_reader_about_ll);//相关文章
		tempView = findViewById(R.id.reader_content_reader_temp_view);
		((MyMaskImageView)aboutLayout.findViewById(R.id.about_reader_title_pic)).setMaskedImageResource(R.drawable.ic_top_quan,true);
		aboutListView = (MyListView)findViewById(R.id.about_reader_mylistview);
		// Each list gets its own adapter, built with 0 as the second constructor argument.
		aboutAdapter = new InfoListAdapter3(getContext(), 0);
		aboutListView.setAdapter(aboutAdapter);
		
		recommendLayout = findViewById(R.id.reader_content_reader_recommend_ll);//精彩推荐
		((MyMaskImageView)recommendLayout.findViewById(R.id.recommend_reader_title_pic)).setMaskedImageResource(R.drawable.ic_top_quan,true);
		recommendListView = (MyListView)findViewById(R.id.recommend_reader_mylistview);
		recommendAdapter = new InfoListAdapter3(getContext(), 0);
		recommendListView.setAdapter(recommendAdapter);
		
		sourceUrlView.setOnClickListener(new SourceUrlClickListener(this));
		zanView.setOnClickListener(new ZanClickListener(this));
		
		commentHeader = findViewById(R.id.reader_content_reader_comment_header_ll);//"评论"标题的隐藏与显示
		likeView = (TextView)findViewById(R.id.comment_reader_shafa_tv);
		Drawable topDrawable = null;
		// The comment-area icon is picked by mode once, here; updateTheme does not change it
		// later.
		if (AppPrefs.isReadModel(getContext())) {
			topDrawable = getResources().getDrawable(R.drawable.ic_comment_shafa_black);
		}else {
			topDrawable = getResources().getDrawable(R.drawable.ic_comment_shafa);
		}
		topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
		likeView.setCompoundDrawables(null, topDrawable, null, null);
		//沙发点击事件
		likeView.setOnClickListener(new ShafaClickListener(this));
		
		((MyMaskImageView)findViewById(R.id.comment_reader_title_pic)).setMaskedImageResource(R.drawable.ic_top_quan,true);
		
		// Applies day or night colours to the tag and title once the views exist.
		updateTheme();
	}
}
