/*
 * WebView that shows an article's HTML and changes it afterwards by running page JavaScript
 * functions (changeTextSize, changeImageSrc, changeTextColor) through javascript: URLs. Both
 * constructors run initSettings, which enables JavaScript, installs the chrome and view clients,
 * and applies the night or day background from AppPrefs. The script calls act on the loaded page,
 * so they follow loadContent. String arguments pass through escapeJsString before being placed in
 * single-quoted literals. Focus requests are refused and focus changes are ignored.
 */
package com.bratevel.newtoreader.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bratevel.common.util.AppPrefs;
import com.bratevel.mobileforyouyue.reader.R;

public class ContentWebview extends WebView {
	
	Refreshable callback;
	String contentHtml;
	ContentActionListener contentListener;
	Handler handler = new Handler();
	
	public ContentWebview(Context context){
		super(context);
		initSettings();
	}

	public ContentWebview(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSettings();
	}
	
	/** 设置夜间模式的颜色 */
	private void setNightBackground(boolean isNight){
		// Both branches set alpha 0 on the background, so whichever colour is chosen is drawn
		// fully transparent.
		if(isNight){
			this.setBackgroundColor(getResources().getColor(R.color.read_night_bg_black));
			this.getBackground().setAlpha(0);
		}else {
			this.setBackgroundColor(getResources().getColor(R.color.white));
			this.getBackground().setAlpha(0);
		}
	}
	
	/**
	 * 初始化WebSettings
	 */
	private void initSettings() {
		WebSettings webSettings = this.getSettings();
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		this.setWebChromeClient(new ContentWebChromeClient(this));
		this.setWebViewClient(new ContentWebViewClient(this));
		setNightBackground(AppPrefs.isReadModel(getContext()));
	}
	
	/**
	 * 改变阅读文字尺寸
	 * @param n
	 */
	public final void setTextSize(int n){
		// The integer is written as a pixel length, so 16 becomes changeTextSize('16px').
		this.loadUrl("javascript:changeTextSize('" + n + "px');");
	}

	public final void setCallback(Refreshable callback) {
		this.callback = callback;
	}

	public final void setWebListener(ContentActionListener contentListener) {
		this.contentListener = contentListener;
	}

	public final void loadContent(String contentHtml) {
		// Resets the scroll to the top so a new article does not open at the old position;
		// contentHtml is kept for isContentEmpty.
		scrollTo(0, 0);
		this.contentHtml = contentHtml;
		this.onResume();
		this.loadDataWithBaseURL("file:///sdcard/", contentHtml, "text/html",
				"UTF-8", "");
	}

	
	public final void changeImageSrc2(String old, String news){
		this.loadUrl("javascript:changeImageSrc('" + escapeJsString(old) + "','" + escapeJsString(news) + "')");
	}

	private static String escapeJsString(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '%': sb.append("\\x25"); break;
			case '<': sb.append("\\x3c"); break;
			case '>': sb.append("\\x3e"); break;
			default:
				if (c < 0x20 || c == 0x2028 || c == 0x2029) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Empty override that skips WebView's own focus-change handling.
	 */
	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
	}

	@Override
	public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
		return false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Invalidates before each measure pass so the page is redrawn whenever it is remeasured.
		invalidate();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}
	
	public final boolean isContentEmpty(){
		// True for null or empty HTML, which includes the state before any loadContent call.
		return TextUtils.isEmpty(contentHtml);
	}
	
	public final void changeTextColor2(String textColor){
		// The theme background is reapplied from AppPrefs along with the page text colour.
		this.loadUrl("javascript:changeTextColor('" + escapeJsString(textColor) + "');");
		setNightBackground(AppPrefs.isReadModel(getContext()));
	}
}
