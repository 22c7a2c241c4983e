/*
 * Purchase screen that posts a payment-options request to the shop server inside a WebView and
 * carries out the payments the page asks for. onCreate reads "magId", "action" (default -1) and
 * "orderId", then inflates the layout and builds the loading dialog, repository and PayManager. It
 * also configures the WebView and registers a "pay_callback" receiver. Custom links handled by
 * BuyActivity$3 start BuyActivity$5, which fetches pay parameters and launches Alipay or WeChat. A
 * PayManager success, the broadcast or a success link each finish the screen with RESULT_OK.
 */
package com.bratevel.common.reader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.bratevel.common.data.DataRepository;
import com.bratevel.common.device.ApiRequestBuilder;
import com.bratevel.common.log.Logger;
import com.bratevel.common.pay.PayManager;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.util.LoadingDialog;
import com.bratevel.mobileforyouyue.reader.R;

public class BuyActivity extends BaseSecondActivity {
    /**
     * Activity reference used by the nested classes for toasts and network checks.
     */
    Activity act;

    /**
     * 支付宝 钱包
     */
    private final String ZHB_PACKAGE_NAME = "com.eg.android.AlipayGphone";
    /**
     * 微信
     */
    private final String WECHAT_PACKAGE_NAME = "com.tencent.mm";

    /**
     * 支付相关
     */
    DataRepository lManager;

    PayManager mPayUtil;

    /**
     * 加载请求店铺支付的数据
     */
    private AsyncTask loadPayBuyBeanTask;
    /**
     * 下载中的菊花
     */
    LoadingDialog loadPw;

    String magId;
    int action;
    String orderId;

    ProgressBar pbar;

    private WebView wbview;

    private StringBuffer sb = new StringBuffer();

    private void addRegisterReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("pay_callback");
        registerReceiver(receiver, filter);
    }

    /**
     * cancel(true) may interrupt the background thread; the field is cleared so the next request
     * starts fresh.
     */
    private void cancelPayBuyBeanTask() {
        if (loadPayBuyBeanTask != null) {
            loadPayBuyBeanTask.cancel(true);
        }
        loadPayBuyBeanTask = null;
    }

    private void cleanWebView() {
        // CookieManager is process-wide, so this clears cookies for every WebView in the app, not
        // just this one.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        if (wbview != null) {
            wbview.clearFormData();
            wbview.clearHistory();
        }

    }

    private void handleBack() {
        // 如果可以返回，先返回上一页
        if (wbview.canGoBack()) {
            wbview.goBack();
        } else {
            hideAnim();
        }
    }

    /**
     * The animation override follows finish so it replaces the default exit transition.
     */
    private void hideAnim() {
        finish();
        overridePendingTransition(R.anim.fade_no, R.anim.bottom_out_anim);
    }

    /**
     * 加载要显示的网页的链接
     */
    @SuppressLint("DefaultLocale")
    @SuppressWarnings("deprecation")
    private void initdata() {
        WebSettings settings = wbview.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        // No saved passwords, no saved form data and no cache: every visit posts again and loads a
        // fresh page.
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setSupportZoom(false);

        // 走不走缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        wbview.setWebViewClient(new BuyActivity$3(this));
        wbview.setWebChromeClient(new BuyActivity$4(this));

        startUrl();

    }

    /**
     * 请求购买杂志(加载服务器支付杂志的方式)
     */
    final void loadloadPayBuyBeanTask(final int action, final String magId, final String orderId, final int type) {
        // Cancelling first keeps repeated taps from running two pay requests at once.
        cancelPayBuyBeanTask();
        loadPw.showLoading();
        loadPayBuyBeanTask = new BuyActivity$5(this, action, magId, orderId, type);
        loadPayBuyBeanTask.execute(new Void[0]);
    }

    /**
     * 为来自两个支付方式时的回调
     */
    final void onResult() {
        // setResult must come before finish for the caller to receive RESULT_OK.
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void removeRegisterReceiver() {
        // Pairs with addRegisterReceiver in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(receiver);
    }

    private void startUrl() {
        // Install states of the Alipay and WeChat apps go into the JSON request with magId, action
        // and orderId.
        int h = CommonUtils.isPackageInstalled(this, ZHB_PACKAGE_NAME);
        int z = CommonUtils.isPackageInstalled(this, WECHAT_PACKAGE_NAME);
        String temp = new ApiRequestBuilder(this).paymentSupportRequest(magId, action, orderId, h, z).toString();


        Logger.error("", "jsonData " + temp);
        // getBytes uses the platform default charset, UTF-8 on Android; postUrl sends these bytes
        // as the POST body.
        byte[] p = temp.getBytes();

        // The endpoint passes through HttpClient.route before the WebView posts to it.
        wbview.postUrl(com.bratevel.net.http.HttpClient.route("https://shop.example/v1/buy/purchase"), p);
    }

    @Override
    public void finish() {
        super.finish();
    }

    public void initview() {
        pbar = (ProgressBar) findViewById(R.id.at_buy_pbar);
        wbview = (WebView) findViewById(R.id.at_buy_webview);
        loadPw = new LoadingDialog(this);
        lManager = DataRepository.getInstance(this);
        // 设置支付
        mPayUtil = new PayManager(BuyActivity.this);
        mPayUtil.setCallback(new BuyActivity$2(this));
        initdata();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With swipe-back off, the screen closes only through back-key handling or a payment
        // outcome.
        setSwipeBackEnable(false);
        act = this;
        magId = getIntent().getStringExtra("magId");
        // -1 when the caller passed no action.
        action = getIntent().getIntExtra("action", -1);
        // 订单号
        orderId = getIntent().getStringExtra("orderId");
        setContentView(R.layout.activity_buy_main);
        initview();
        // Runs after initview; besides the empty title, it binds the back icon and colors the
        // shared views.
        setTopbarTitle("");
        // Registered last; the receiver field is built with the instance, so it is already
        // non-null here.
        addRegisterReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // WebView data and cookies are cleared on every destroy, before the receiver is
        // unregistered.
        cleanWebView();
        removeRegisterReceiver();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through WebView history and only closes the screen when none is left.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            handleBack();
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

    /**
     * Built at construction, before onCreate, so addRegisterReceiver and removeRegisterReceiver
     * both use this same instance.
     */
    BroadcastReceiver receiver = new BuyActivity$1(this);
}
