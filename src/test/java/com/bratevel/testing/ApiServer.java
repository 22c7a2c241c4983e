package com.bratevel.testing;

import android.content.Context;

import com.bratevel.common.util.AppPrefs;
import com.bratevel.net.http.HttpClient;
import com.bratevel.stubserver.StubServer;

import java.io.IOException;

/**
 * Starts the replacement API server (stubs/server) once per class loader on a free port of
 * 127.0.0.1, and points the app at it.
 */
public final class ApiServer {
    private static StubServer server;

    private ApiServer() {
    }

    public static synchronized StubServer get() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Sets the app's server setting to the running server and returns it. */
    public static StubServer pointApp(Context context) {
        HttpClient.init(context);
        AppPrefs.setServerBase(context, get().base());
        return get();
    }
}
