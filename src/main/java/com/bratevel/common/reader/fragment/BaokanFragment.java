/*
 * Shows a themed title bar above a WebView that loads a fixed about page, with the app id and OS
 * type as query parameters, and shows a loading dialog while each page loads. onCreateView
 * inflates the layout and hands it to initview, which applies the stored title and back-button
 * flag, sets up the WebView clients and starts the load. A navigation to a URL starting with
 * paysuccess shows a toast and closes the activity. canGoBack and goBack expose the WebView
 * history to the host.
 */
package com.bratevel.common.reader.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.common.dialog.BaseDialog;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.util.LoadingDialog;
import com.bratevel.mobileforyouyue.reader.R;

public class BaokanFragment extends BaseNewFragment {
    private boolean showBackButton;
    private String title;
    private WebView infoWv;
    Activity act;
    LoadingDialog loadPw;

    /**
     * Reads title and showBackButton, so setTitleBack must run before onCreateView. The back arrow
     * finishes the whole activity rather than going through the base class clickBack callback.
     */
    private void initview(View v) {
        // 获取主题色
        View tv = v.findViewById(R.id.topbar_bg);
        if (tv != null) {
            int color = CommonUtils.getThemeColor(act);
            tv.setBackgroundColor(color);
        }
        infoWv = (WebView) v.findViewById(R.id.web_aboutus_webview);
        loadPw = new LoadingDialog(act);
        ((TextView) v.findViewById(R.id.common_second_topbar_tv_title))
                .setText(title);
        ImageView backIv = (ImageView) v
                .findViewById(R.id.common_second_topbar_iv_back);
        if (!showBackButton)
            backIv.setVisibility(View.GONE);
        else
            backIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    act.finish();
                }
            });
        WebSettings webSettings = infoWv.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setSupportZoom(false);
        // Every load is fetched from the network instead of the cache, so the page shows current
        // server content.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        infoWv.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        infoWv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadPw.hideLoading();
            }

            // The dialog is shown when a page starts and hidden when it finishes or fails, so a
            // failed load does not leave it on screen.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadPw.showLoading();
            }


            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadPw.hideLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean flag = false;
                if (url.startsWith("paysuccess")) {
                    CommonUtils.showToastMessage(act, "提交成功");
                    act.finish();
                    flag = true;
                } else
                    flag = super.shouldOverrideUrlLoading(view, url);
                return flag;
            }
        });

        // Loading this URL triggers onPageStarted, so the loading dialog appears at once.
        String baseUrl = "https://reader.example/v1/payment/about.html" + "?appId=" + "YOUR_APP_ID" + "&osType=" + "Android";
        infoWv.loadUrl(baseUrl);

    }

    @Override
    public void changeNight() {

    }

    /**
     * infoWv is assigned only in initview, so calling this or goBack before onCreateView throws a
     * NullPointerException.
     */
    public boolean canGoBack() {
        return infoWv.canGoBack();
    }

    public void goBack() {
        infoWv.goBack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        act = getActivity();
        View v = inflater.inflate(R.layout.web_about_us, null);
        initview(v);
        return v;
    }

    public void setTitleBack(boolean showBackButton, String title) {
        this.showBackButton = showBackButton;
        this.title = title;
    }

    /**
     * telephone is parsed as the whole intent URI, so it needs a scheme such as tel:. ACTION_CALL
     * dials at once and needs the call-phone permission, and the dialog is dismissed before the
     * call starts.
     */
    public void showMakeTelephoneDialog(final String telephone) {
        new BaseDialog(act) {
            @Override
            public void positiveDo(Dialog dialog) {
                dialog.cancel();
                // 拨打电话
                Intent intent = new Intent(Intent.ACTION_CALL,
                        Uri.parse(telephone));
                BaokanFragment.this.startActivity(intent);

            }
        }.show("提示ʾ", "确定要拨打电话吗？", "确定", "取消", true);
    }

}
