/*
 * Sets up app-wide services once per process in onCreate: crash handling, HTTP, the map SDK, data
 * and settings singletons, a download queue, fonts and the image loader. On a fresh install it
 * seeds the saved category and magazine lists from bundled JSON assets. It then registers for
 * push, listens for connectivity changes and starts a background login. Static fields expose the
 * fonts, the foreground flag read by AppReceiver, and the settings read by ReportCallback.
 */
package com.bratevel.common.app;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.bratevel.image.loader.core.ImageLoaderCore;
import com.bratevel.common.settings.AppSettings;
import com.bratevel.common.bean.PageListBean;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.download.CleanupManager;
import com.bratevel.common.device.AssetReader;
import com.bratevel.common.push.PushRegistrar;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;

public class MyApplication extends Application {
	private AsyncTask loadTask;
	private static Typeface regularFont;
	private static Typeface boldFont;
	/**
	 * Read by AppReceiver to decide whether a fallback notification tap opens the guide.
	 */
	public static boolean appInForeground = false;
	DataRepository dataManager;

	static AppSettings settings;
	private NetworkChangeReceiver networkReceiver;

	public static Typeface getRegularFont() {
		return regularFont;
	}

	public static Typeface getBoldFont() {
		return boldFont;
	}

	private void initSettings() {
		dataManager = DataRepository.getInstance(getApplicationContext());
		getApplicationContext();
		settings = AppSettings.getInstance();
		settings.setActive(true);
		settings.setActive(false);
	}

	public final void refreshData() {
        // settings is static, so initSettings runs here only when it is still null.
        if (settings==null){
            initSettings();
        }
        CleanupManager cleanUp = CleanupManager.getInstance();
        cleanUp.setCallback(new ReportCallback(this));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The crash handler is installed first, so failures in the rest of startup are recorded.
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
		com.bratevel.net.http.HttpClient.init(this);

		SDKInitializer.initialize(this);
		initSettings();
		new com.bratevel.common.data.DownloadQueuer(this).startQueue();
		Context context = getApplicationContext();
		if (regularFont == null) {
			regularFont = Typeface.createFromAsset(context.getAssets(),
					"fonts/FZLanTingHei-R-GBK.TTF");
		}
		context = getApplicationContext();
		if (boldFont == null) {
			boldFont = Typeface.createFromAsset(context.getAssets(),
					"fonts/FZLanTingHei-DB-GBK.TTF");
		}
		ImageLoaderCore.init(getApplicationContext(),
				CommonUtils.getImageDirPath());
		Log.e("msg", "....oncreat...");
		// clearInstallNew below runs on every launch, so only the first start after install seeds
		// the lists.
		if (AppPrefs.isInstallNew(this)) {
			String tagJson = AssetReader.readAsset(this, "tag.json");
			PageListBean infoBean = dataManager.fetchCategory(tagJson);
			if (infoBean != null) {
				dataManager.saveFavInfo(infoBean);
			}
			
			String magJson = AssetReader.readAsset(this, "mag.json");
			PageListBean magBean = dataManager.fetchCategory(magJson);
			if (magBean != null) {
				dataManager.saveFavMag(magBean);
			}
		}
		PushRegistrar pushReg = new PushRegistrar(getApplicationContext());
		pushReg.registerPush();
		AppPrefs.clearInstallNew(this);
		
		//网络改变监听
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		networkReceiver = new NetworkChangeReceiver(this);
		registerReceiver(networkReceiver, filter);

		// Cancels any earlier login task before starting a new one, so only the latest result
		// reaches the preferences.
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		loadTask = null;
		loadTask = new LoadConfigTask(this);
		loadTask.execute();
	}
}
