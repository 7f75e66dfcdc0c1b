/*
 * Checks InMemoryCookieStore on its own: saving for a URL replaces cookies of the same name while
 * keeping the rest, and getAllCookies joins the cookies of every host.
 */
package com.velretro.network.cookies;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.Test;

public class InMemoryCookieStoreTest {
    private static final HttpUrl A = HttpUrl.get("https://a.example/");
    private static final HttpUrl B = HttpUrl.get("https://b.example/");

    /**
     * Builds name=value pairs in the store's order, so the assertions check order and values, not
     * just names.
     */
    private static List<String> names(List<Cookie> cookies) {
        List<String> pairs = new ArrayList<>();
        for (Cookie cookie : cookies) {
            pairs.add(cookie.name() + "=" + cookie.value());
        }
        return pairs;
    }

    @Test
    public void savingReplacesTheSameNameAndKeepsTheOthers() {
        InMemoryCookieStore store = new InMemoryCookieStore();
        store.saveCookies(A, Arrays.asList(Cookie.parse(A, "a=1"), Cookie.parse(A, "b=2")));
        store.saveCookies(A, Arrays.asList(Cookie.parse(A, "a=3")));
        // The expected order shows that a replaced cookie moves behind b=2 rather than keeping its
        // place.
        assertEquals(Arrays.asList("b=2", "a=3"), names(store.getCookies(A)));
    }

    @Test
    public void allCookiesJoinEveryHost() {
        InMemoryCookieStore store = new InMemoryCookieStore();
        store.saveCookies(A, Arrays.asList(Cookie.parse(A, "a=1")));
        store.saveCookies(B, Arrays.asList(Cookie.parse(B, "b=2")));
        List<String> all = names(store.getAllCookies());
        // Sorted by natural order first, since the order across hosts is not under test.
        all.sort(null);
        assertEquals(Arrays.asList("a=1", "b=2"), all);
    }
}
