package com.bratevel.testing;

import android.content.Context;

import com.bratevel.common.util.AppPrefs;
import com.bratevel.net.http.HttpClient;
import com.bratevel.stubserver.StubServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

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

    /**
     * Makes a seed account a member of a company. Only tests do this: the app's own way in, a company
     * card, is always refused.
     */
    public static void joinCompany(String username, String cid) {
        List<Object> companies = companiesOf(username);
        if (!companies.contains(cid)) companies.add(cid);
    }

    /** The company drops the account, as its administrator would. */
    public static void leaveCompany(String username, String cid) {
        companiesOf(username).remove(cid);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> companiesOf(String username) {
        try {
            Field accounts = StubServer.class.getDeclaredField("accounts");
            accounts.setAccessible(true);
            for (Map<String, Object> a : ((Map<String, Map<String, Object>>) accounts.get(get())).values()) {
                if (a.get("username").equals(username)) return (List<Object>) a.get("companies");
            }
            throw new IllegalArgumentException(username);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
