package com.bratevel.common.reader;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.mobileforyouyue.reader.R;

public class BrowseActivity extends BaseSecondActivity {
    private String url = null;
    private String name = null;
    private boolean openCompanyActivity = false;// 每次是否要跳转mainactivity

    ProgressBar pbar;

    private WebView wbview;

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


    private void initdata() {
        wbview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wbview.getSettings().setJavaScriptEnabled(true);
        wbview.setWebViewClient(new BrowseActivity$1(this));
        wbview.setWebChromeClient(new BrowseActivity$2(this));
        wbview.loadUrl(url);
    }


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
        name = TextUtils.isEmpty(name) ? "" : name;
        setTopbarTitle(name);
        initdata();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
}
