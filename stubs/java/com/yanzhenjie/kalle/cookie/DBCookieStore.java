/*
 * Stand-in for Kalle's DBCookieStore, kept in memory by the JDK's cookie store (domain, path and
 * expiry matching) instead of a database.
 */
package com.yanzhenjie.kalle.cookie;

import android.content.Context;

import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

public class DBCookieStore implements CookieStore {

    private final java.net.CookieStore mStore = new CookieManager().getCookieStore();

    private DBCookieStore() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return mStore.get(uri);
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        mStore.add(uri, cookie);
    }

    public static final class Builder {

        public DBCookieStore build() {
            return new DBCookieStore();
        }
    }
}
