/*
 * HttpClient subclass that, while enabled, replaces a fixed host name in each URL with an address
 * stored in preferences before handing the URL to the parent rewrite. setup() loads the address
 * and turns replacement off; toggle() turns it off, or on only with a stored address and a Wi-Fi
 * connection.
 */
package com.bratevel.common.data;

import android.content.Context;
import android.text.TextUtils;

import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.net.http.HttpClient;

/**
 * 代理URL
 */
public final class ProxyUrlRewriter extends HttpClient {
	private boolean enabled = false;
	private String replacementHost = null;

	@Override
	public final String rewrite(String originUrl, String boundary) {
		if (enabled)
			originUrl = originUrl.replace("app.reader.example", replacementHost);
        return super.rewrite(originUrl, boundary);
    }

	public final void setup(Context context) {
		this.replacementHost = AppPrefs.getIps(context);
		this.enabled = false;
	}

	public final void toggle(Context context) {
		// Before setup() the address is null, so toggle() can only turn replacement off.
		if (this.enabled) {
			this.enabled = false;
		} else if (!TextUtils.isEmpty(this.replacementHost) && CommonUtils.isWifiConnected(context)) {
            this.enabled = true;
        }
	}
}
