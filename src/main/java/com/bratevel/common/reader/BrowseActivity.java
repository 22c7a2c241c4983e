/*
 * In-app browser that opens the "url" intent extra in a WebView with JavaScript enabled and shows
 * the "name" extra as the top bar title. A WebViewClient logs each page start, and a
 * WebChromeClient drives the progress bar. The back key walks back through WebView history and
 * finishes only when no history is left. finish plays a fade/bottom-out animation and can also
 * open the company main screen.
 */
package com.bratevel.common.reader;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.bratevel.common.log.Logger;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.mobileforyouyue.reader.R;

public class BrowseActivity extends BaseSecondActivity {
    private String url = null;
    private String name = null;
    private boolean openCompanyActivity = false;// 每次是否要跳转mainactivity

    ProgressBar pbar;

    private WebView wbview;

    /**
     * Consumes one back press per history step; the activity closes only once the WebView has
     * nothing to go back to.
     */
    private void handleBack() {
        // 如果可以返回，先返回上一页
        if (wbview.canGoBack()) {
            wbview.goBack();
        } else {
            finish();
        }
    }

    private void hideAnim() {
        handleBack();
    }


    /**
     * Settings and both clients are installed before loadUrl, so the first page load is already
     * logged and tracked.
     */
    private void initdata() {
        wbview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wbview.getSettings().setJavaScriptEnabled(true);
        wbview.setWebViewClient(new PageLoggingClient(this));
        wbview.setWebChromeClient(new ProgressChromeClient(this));
        wbview.loadUrl(url);
    }


    /**
     * The transition is overridden right after super.finish so it replaces the default exit
     * animation. The company screen opens only when the flag is set and a company id is stored.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_no, R.anim.bottom_out_anim);
        if (openCompanyActivity && AppPrefs.getCompanyId(this) != null) {
            ActivityNavigator.openMainCompany(this, false);
        }

    }

    public void initview() {
        pbar = (ProgressBar) findViewById(R.id.at_browse_pbar);
        wbview = (WebView) findViewById(R.id.at_browse_webview);
        // A null or empty name becomes "", so setTopbarTitle always gets a non-null string.
        name = TextUtils.isEmpty(name) ? "" : name;
        setTopbarTitle(name);
        initdata();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before initview, which uses both of them.
        url = getIntent().getStringExtra("url");
        name = getIntent().getStringExtra("name");
        setContentView(R.layout.activity_browse_main);
        initview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish does not run and history
        // navigation decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideAnim();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    static class PageLoggingClient extends WebViewClient {
        final BrowseActivity activity;

        PageLoggingClient(BrowseActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.info("", url);
        }
    }

    static class ProgressChromeClient extends WebChromeClient {
        final BrowseActivity activity;

        ProgressChromeClient(BrowseActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Example: progress 50 shows the bar at 50; 96 still shows it; 97 or 100 hides it.
            if (newProgress > 96) {
                activity.pbar.setVisibility(View.GONE);
            } else {
                activity.pbar.setVisibility(View.VISIBLE);
                activity.pbar.setProgress(newProgress);
            }
        }
    }
}
