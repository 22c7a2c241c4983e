/*
 * Shows a web page whose address comes from a server reply rather than being fixed. onCreateView
 * sets up the WebView and top bar, creates the loading dialog and repository, then calls loadData.
 * loadData starts a PostLoadTask, which fetches a PostResult in the background and loads its url
 * into the WebView. The helper classes in this package reach the fragment's package fields
 * (webView, progressBar, loader, postApi, userId, userToken) directly. Refresh repeats loadData,
 * and back walks the WebView history before closing the activity.
 */
package com.bratevel.common.micropost;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratevel.common.data.DataRepository;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.util.LoadingDialog;
import com.bratevel.mobileforyouyue.reader.R;

public final class MicroPostFragment extends Fragment {
    LoadingDialog loader;
    /**
     * At most one load task is kept; cancelLoad clears it before a new one starts and when the
     * fragment is destroyed.
     */
    private AsyncTask loadTask;
    DataRepository postApi;
    ProgressBar progressBar;
    /**
     * The background task reads userId and userToken when it runs. Values set through setUserInfo
     * before then are sent; otherwise they are passed as null.
     */
    String userId;
    String userToken;
    WebView webView;

    public MicroPostFragment() {
        this.userId = null;
        this.userToken = null;
    }

    /**
     * Any load still running is cancelled first, so a refresh tap never leaves two tasks racing to
     * load a URL.
     */
    final void loadData() {
        cancelLoad();
        this.loadTask = new PostLoadTask(this);
        this.loadTask.execute(new Void[0]);
    }

    private void cancelLoad() {
        if (this.loadTask != null) {
            // cancel(true) may interrupt the running background call. The field is cleared either
            // way, so a second call does nothing.
            this.loadTask.cancel(true);
        }
        this.loadTask = null;
    }

    public final void goBackOrFinish() {
        // Back first pops WebView history. The activity closes only when no earlier page remains.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            getActivity().finish();
        }
    }

    public final void setUserInfo(String userId, String userToken) {
        this.userId = userId;
        this.userToken = userToken;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with no parent, so the returned view is what the fragment manager attaches.
        View inflate = layoutInflater.inflate(R.layout.fragment_weiyouju, null);
        this.webView = (WebView) inflate.findViewById(R.id.fg_weiyouju_wv);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setSupportZoom(false);
        // Every load fetches the page from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.progressBar = (ProgressBar) inflate.findViewById(R.id.fg_weiyouju_pbar);
        // The title, back icon, content area and top bar are each null-checked, so this layout can
        // be used without them.
        TextView textView = (TextView) inflate.findViewById(R.id.common_second_topbar_tv_title);
        if (textView != null) {
            textView.setText("微邮局");
        }
        ImageView imageView = (ImageView) inflate.findViewById(R.id.common_second_topbar_iv_back);
        if (imageView != null) {
            imageView.setOnClickListener(new BackClickListener(this));
        }
        View findViewById = inflate.findViewById(R.id.content_layout);
        if (findViewById != null) {
            // In read mode the content area uses the night background color, otherwise white.
            if (AppPrefs.isReadModel(getActivity())) {
                findViewById.setBackgroundColor(getResources()
                        .getColor(R.color.read_night_bg_black));
            } else {
                findViewById.setBackgroundColor(getResources()
                        .getColor(R.color.white));
            }
        }
        View findViewById2 = inflate.findViewById(R.id.topbar_bg);
        if (findViewById2 != null) {
            findViewById2.setBackgroundColor(CommonUtils.getThemeColor(getActivity()));
        }
        ImageView imageView2 = (ImageView) inflate.findViewById(R.id.common_second_topbar_iv_right);
        imageView2.setVisibility(View.VISIBLE);
        imageView2.setImageResource(R.drawable.ic_check_update);
        imageView2.setOnClickListener(new RefreshClickListener(this));
        // The clients are set before loadData, so progress and URL checks apply from the first
        // loaded page.
        this.webView.setWebViewClient(new PostWebViewClient(this));
        this.webView.setWebChromeClient(new PostWebChromeClient(this));
        // loader and postApi must exist before loadData. PostLoadTask.onPreExecute shows loader,
        // and doInBackground calls postApi.
        this.loader = new LoadingDialog(getActivity());
        this.postApi = DataRepository.getInstance(getActivity());
        loadData();
        return inflate;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels the load and hides the loading dialog, so neither outlives the fragment.
        cancelLoad();
        if (this.loader != null) {
            this.loader.hideLoading();
        }
    }
}
