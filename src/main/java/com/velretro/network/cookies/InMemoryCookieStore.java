/*
 * Keeps cookies in memory, one list per host name, for the life of the object. saveCookies merges
 * a new batch into a host's list, replacing stored cookies that share a name with a new one;
 * getCookies hands back the stored list for a host, and getAllCookies concatenates every host's
 * list. Matching is by host string and cookie name only, so path, domain and expiry are not
 * compared.
 */
package com.velretro.network.cookies;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class InMemoryCookieStore implements CookieStore {

    /**
     * Keyed by HttpUrl.host(), so http and https URLs for one host share a list.
     */
    private final HashMap<String, List<Cookie>> cookieMap = new HashMap<>();

    @Override
    public void saveCookies(HttpUrl url, List<Cookie> cookies) {
        // Works on a copy, so the stored list is replaced, not edited, by the merge.
        List<Cookie> oldCookies = new ArrayList<>();
        if (cookieMap.get(url.host()) != null) {
            oldCookies.addAll(cookieMap.get(url.host()));
        }

        Iterator<Cookie> newCookiesIterator = cookies.iterator();

        List<Cookie> deletableOldCookies = new ArrayList<>();

        while (newCookiesIterator.hasNext()) {
            Cookie newCookie = newCookiesIterator.next();
            String newCookieName = newCookie.name();
            Iterator<Cookie> oldCookiesIterator = oldCookies.iterator();
            // Replacement is by name alone: with stored [a=1, b=2] and new [b=3], b=2 is dropped
            // and the result is [a=1, b=3].
            while (newCookieName != null && oldCookiesIterator.hasNext()) {
                Cookie oldCookie = oldCookiesIterator.next();
                String oldCookieName = oldCookie.name();
                if (oldCookieName != null && newCookieName.equals(oldCookieName)) {
                    deletableOldCookies.add(oldCookie);
                }
            }
        }

        for (Cookie oldCookie : deletableOldCookies) {
            if (oldCookies.contains(oldCookie))
                oldCookies.remove(oldCookie);
        }

        // New cookies are appended in their given order after the kept ones; duplicates within the
        // new batch are all kept.
        oldCookies.addAll(cookies);
        cookieMap.put(url.host(), oldCookies);
    }

    @Override
    public boolean clearCookies() {
        cookieMap.clear();
        return true;
    }

    @Override
    public List<Cookie> getCookies(HttpUrl url) {
        // Returns the stored list itself, not a copy; an unseen host gets an empty list that is
        // also stored under that host.
        List<Cookie> cookies = cookieMap.get(url.host());
        if (cookies == null) {
            cookies = new ArrayList<>();
            cookieMap.put(url.host(), cookies);
        }
        return cookies;
    }

    @Override
    public List<Cookie> getAllCookies() {
        List<Cookie> cookies = new ArrayList<>();
        for (String key : cookieMap.keySet()) {
            // Lists are added in HashMap order, one per host key.
            cookies.addAll(cookieMap.get(key));
        }

        return cookies;
    }
}
