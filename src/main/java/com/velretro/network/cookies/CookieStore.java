package com.velretro.network.cookies;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * A store that keeps a collection of {@link Cookie} per host.
 */
public interface CookieStore {

    /**
     * Save collection of cookies for the given {@link HttpUrl}
     */
    void saveCookies(HttpUrl url, List<Cookie> cookies);

    /**
     * Removes all of the cookies in the store.
     * @return {@code true} when the store was cleared
     */
    boolean clearCookies();

    /**
     * Get the cookies stored for the host of the given {@link HttpUrl}
     */
    List<Cookie> getCookies(HttpUrl url);

    /**
     * Get a combined collection of all cookies in store
     */
    List<Cookie> getAllCookies();
}
