/*
 * Drives the app's cookie network module the way JavaScript does: its methods are called by name
 * through ReactContext.callMethod, with a JsPromise that records the answer. Setup stores two
 * cookies for SITE through a PersistentCookieJar before each test runs. The tests then read those
 * cookies back and clean them. They also trade cookies with a local HTTP server through the
 * module's own jar, and check a jar's filtering and listener directly.
 */
package com.velretro.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.sun.net.httpserver.HttpServer;
import com.velretro.network.client.NetworkClient;
import com.velretro.network.client.util.PersistentCookieJar;
import com.velretro.network.cookies.InMemoryCookieStore;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import strings.StringDecryptor;

/** The network module, called as JavaScript calls it: by its name, through the app's context. */
@RunWith(RobolectricTestRunner.class)
public class RNNetworkModuleTest {
    /**
     * Name the module is registered under; callMethod and getNativeModule look it up by this.
     */
    private static final String MODULE = StringDecryptor.decrypt(4933);
    private static final HttpUrl SITE = HttpUrl.get("https://shop.example/");

    /** A promise as JavaScript holds it. */
    static class JsPromise implements Promise {
        Object value;
        Throwable error;

        @Override
        public void resolve(Object value) {
            this.value = value;
        }

        @Override
        public void reject(Throwable throwable) {
            error = throwable;
        }

        @Override
        public void reject(String code, String message, Throwable throwable, WritableMap userInfo) {
            error = throwable;
        }
    }

    private ReactContext context;

    /**
     * The save comes first because the stub host builds the React context, and the package modules
     * with it, only on the first getReactContext call.
     */
    @Before
    public void keepCookiesFromAnEarlierRun() {
        // A jar of an earlier app start kept these; the module's jar restores them.
        PersistentCookieJar earlier = new PersistentCookieJar(RuntimeEnvironment.getApplication(),
                new InMemoryCookieStore(), true, cookies -> { });
        earlier.saveFromResponse(SITE, Arrays.asList(
                Cookie.parse(SITE, "sid=abc; Path=/"), Cookie.parse(SITE, "lang=en")));
        context = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactContext();
    }

    private JsPromise getCookies(String url) throws Throwable {
        JsPromise promise = new JsPromise();
        context.callMethod(MODULE, "getCookies", url, promise);
        return promise;
    }

    @Test
    public void getCookiesGivesTheHostsCookies() throws Throwable {
        HashMap<String, Object> expected = new HashMap<>();
        expected.put("sid", "abc");
        expected.put("lang", "en");
        // Port 8443, path /cart and the query still match: both cookies are host-only for
        // shop.example with path /, and lang gets / from SITE's root. OkHttp's Cookie.matches
        // accepts that for this URL.
        assertEquals(expected, ((WritableMap) getCookies("https://shop.example:8443/cart?id=1").value).toHashMap());
        // Host-only cookies never go to another host, so this gives an empty map, not a rejection.
        assertTrue(((WritableMap) getCookies("https://other.example/").value).toHashMap().isEmpty());
        // A space makes the host invalid; the module must reject the promise, since a throw would
        // fail the test inside getCookies.
        assertNotNull(getCookies("https://shop example/").error);
    }

    @Test
    public void cleanCookiesEmptiesTheJarAndWhatItKept() throws Throwable {
        JsPromise cleaned = new JsPromise();
        context.callMethod(MODULE, "cleanCookies", cleaned);
        assertEquals(StringDecryptor.decrypt(4932), cleaned.value);
        assertTrue(((WritableMap) getCookies(SITE.toString()).value).toHashMap().isEmpty());

        // A new jar with the flag on over a fresh store shows what was kept; the store staying
        // empty means the clean erased the kept copy too.
        InMemoryCookieStore restored = new InMemoryCookieStore();
        new PersistentCookieJar(RuntimeEnvironment.getApplication(), restored, true, cookies -> { });
        assertTrue(restored.getAllCookies().isEmpty());
    }

    @Test
    public void serverCookiesAreSentBackOnTheNextRequest() throws Throwable {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        List<String> received = new ArrayList<>();
        server.createContext("/", exchange -> {
            // A missing Cookie header becomes the text "null", which is the first expected entry.
            received.add(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
            exchange.getResponseHeaders().add("Set-Cookie", "token=t1; Path=/");
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            Object module = context.getNativeModule(MODULE);
            // The client gets the module's own jar by reflection, so the cookies it stores are
            // what getCookies reads later.
            CookieJar jar = ReflectionHelpers.getField(module, "cookieJar");
            WritableNativeMap options = new WritableNativeMap();
            options.putInt(StringDecryptor.decrypt(3803), 5);
            OkHttpClient client = NetworkClient.createClient(context, jar, options);
            assertEquals(5000, client.connectTimeoutMillis());

            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // /login goes out with no cookie, since setup's cookies are for shop.example; its
            // response sets token=t1, which /orders then sends.
            for (String path : new String[] {"/login", "/orders"}) {
                try (Response response = client.newCall(new Request.Builder().url(base + path).build()).execute()) {
                    assertEquals(200, response.code());
                }
            }
            assertEquals(Arrays.asList("null", "token=t1"), received);
            // The first request loaded no cookies, so the token entry can only come from what the
            // jar reported for /orders.
            List<Cookie> reported = ReflectionHelpers.getField(module, "requestCookies");
            assertEquals("token", reported.get(0).name());
            assertEquals("t1", ((WritableMap) getCookies(base).value).getString("token"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void jarSendsOnlyUnexpiredCookiesMatchingTheUrl() {
        List<List<Cookie>> reported = new ArrayList<>();
        PersistentCookieJar jar = new PersistentCookieJar(RuntimeEnvironment.getApplication(),
                new InMemoryCookieStore(), false, reported::add);
        jar.saveFromResponse(SITE, Arrays.asList(Cookie.parse(SITE, "live=1; Path=/"),
                Cookie.parse(SITE, "old=1; Expires=Thu, 01 Jan 1970 00:00:01 GMT"),
                Cookie.parse(SITE, "admin=1; Path=/admin")));
        // Only live fits /cart: old carries a long-past Expires, and admin's path /admin is not a
        // prefix of /cart.
        List<Cookie> sent = jar.loadForRequest(HttpUrl.get("https://shop.example/cart"));
        assertEquals(1, sent.size());
        assertEquals("live", sent.get(0).name());
        // One list reached the listener, the one returned, so the save reported nothing and the
        // load reported once.
        assertEquals(Arrays.asList(sent), reported);
    }
}
