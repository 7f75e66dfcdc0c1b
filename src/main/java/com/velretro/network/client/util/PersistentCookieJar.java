/*
 * Joins OkHttp's cookie handling to a CookieStore and, optionally, to SharedPreferences. The
 * constructor loads each saved host's lines into the store. saveFromResponse merges new cookies
 * into the store and then rewrites that host's whole preference entry from the store.
 * loadForRequest filters the store's cookies for each request. Requests read only the store; the
 * preferences are written on each save and read once at construction. A null preferences field
 * marks a jar that is not persistent, and every preference step is then skipped.
 */
package com.velretro.network.client.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.velretro.network.cookies.CookieStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps cookies in the given store. When persistent, each host's cookies are also kept in the
 * app's SharedPreferences, one Set-Cookie line each, and restored into the store when the jar is
 * built, so they outlive the process.
 */
public class PersistentCookieJar implements CookieJar {

    private static final String PREFERENCES_NAME = "cookies";

    private final CookieStore cookieStore;
    private final SharedPreferences preferences;
    private final CookieListener listener;

    public PersistentCookieJar(Context context, CookieStore cookieStore, boolean persistent,
                               CookieListener listener) {
        this.cookieStore = cookieStore;
        this.listener = listener;
        this.preferences = persistent
                ? context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE) : null;
        if (preferences != null) {
            for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
                // Only the host is kept as the key, so restored cookies are parsed against a plain
                // http URL for that host.
                HttpUrl url = new HttpUrl.Builder().scheme("http").host(entry.getKey()).build();
                List<Cookie> cookies = new ArrayList<>();
                // Cookie.parse checks each line against that URL; a line it rejects gives null and
                // is dropped, and split leaves out the empty text after the final newline.
                for (String line : String.valueOf(entry.getValue()).split("\n")) {
                    Cookie cookie = Cookie.parse(url, line);
                    if (cookie != null) {
                        cookies.add(cookie);
                    }
                }
                cookieStore.saveCookies(url, cookies);
            }
        }
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.saveCookies(url, cookies);
        if (preferences != null) {
            StringBuilder lines = new StringBuilder();
            // Everything the store now holds for the URL is written, not only the new cookies, so
            // the host's entry is replaced as a whole; each Cookie's toString is the Set-Cookie
            // form the constructor parses back.
            for (Cookie cookie : cookieStore.getCookies(url)) {
                lines.append(cookie).append('\n');
            }
            preferences.edit().putString(url.host(), lines.toString()).apply();
        }
    }

    /**
     * Hands the request the store's cookies for its host that match the URL and have not expired,
     * and reports them to the listener.
     */
    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        long now = System.currentTimeMillis();
        List<Cookie> cookies = new ArrayList<>();
        for (Cookie cookie : cookieStore.getCookies(url)) {
            // Expired cookies are only skipped here and stay in the store; matches() compares
            // domain, path and the secure flag with the request URL.
            if (cookie.expiresAt() > now && cookie.matches(url)) {
                cookies.add(cookie);
            }
        }
        // The listener gets the filtered list on every request, even an empty one, and is called
        // without a null check.
        listener.onCookiesChanged(cookies);
        return cookies;
    }

    public void clearCookies() {
        cookieStore.clearCookies();
        if (preferences != null) {
            preferences.edit().clear().apply();
        }
    }

    public interface CookieListener {
        void onCookiesChanged(List<Cookie> cookies);
    }
}
