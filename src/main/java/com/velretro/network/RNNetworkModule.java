/*
 * Bridges JavaScript calls to OkHttp. cxcFetch and cxcFetchWithFullRequestUrl both feed
 * sendRequest, which builds a client and request through NetworkClient and resolves the promise
 * with a map of status, body, request headers and response headers. One in-memory cookie store is
 * handed to a PersistentCookieJar created in the constructor, and the jar's listener keeps the
 * latest cookie list in requestCookies, which getRequestHeaders reports back to JavaScript.
 * getCookies reads the store by scheme and host, and cleanCookies asks the jar to clear its
 * cookies. OkHttp callbacks run on its own threads, so promises are settled off the calling
 * thread.
 */
package com.velretro.network;

import com.velretro.network.client.NetworkClient;
import com.velretro.network.cookies.InMemoryCookieStore;
import com.velretro.network.client.util.PersistentCookieJar;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import strings.StringDecryptor;

/**
 * React Native module that sends HTTP requests through OkHttp and exposes the stored cookies.
 */
public class RNNetworkModule extends ReactContextBaseJavaModule {
    /**
     * Replaced on every sendRequest by the client NetworkClient builds, so it holds only the most
     * recent one.
     */
    private OkHttpClient client;
    /**
     * Holds the PersistentCookieJar made in the constructor; cleanCookies casts it back to that
     * type.
     */
    private CookieJar cookieJar;
    private final ReactApplicationContext reactContext;
    /**
     * Handed to the jar and read directly by getCookies, so both work on one set of cookies.
     */
    private final InMemoryCookieStore cookieStore;
    /**
     * Null until the jar's listener first reports; after that it holds the last list passed, which
     * getRequestHeaders turns into a header value.
     */
    private List<Cookie> requestCookies;


    /**
     * These are null as declared; the static block below passes this class to
     * StringDecryptor.decryptFields when the class loads.
     */
    private static final String CODE_REQUEST_ERROR = null;

    private static final String REQUEST_HEADERS = null;
    private static final String RESPONSE_HEADERS = null;
    private static final String RESPONSE_BODY = null;
    private static final String RESPONSE_STATUS = null;
    private static final String MODULE_BRIDAGE_NAME = null;

    static {
        StringDecryptor.decryptFields(RNNetworkModule.class, 46);
    }

    public RNNetworkModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        cookieStore = new InMemoryCookieStore();

        cookieJar = new PersistentCookieJar(getReactApplicationContext(), cookieStore, true, new PersistentCookieJar.CookieListener() {
            @Override
            public void onCookiesChanged(List<Cookie> cookies) {
                requestCookies = cookies;
            }
        });


    }


    /**
     * Joins each cookie as name=value, with the separator string from StringDecryptor between
     * entries but not before the first; for cookies a=1 and b=2 the result is "a=1", the
     * separator, then "b=2", and an empty list gives "".
     */
    private String cookieHeader(List<Cookie> cookies) {
        StringBuilder cookieHeader = new StringBuilder();
        for (int i = 0, size = cookies.size(); i < size; i++) {
            if (i > 0) {
                cookieHeader.append(StringDecryptor.decrypt(4929));
            }
            Cookie cookie = cookies.get(i);
            cookieHeader.append(cookie.name()).append('=').append(cookie.value());
        }
        return cookieHeader.toString();
    }

    public static HttpUrl getHttpUrl(String url) throws URISyntaxException {
        URI uri = new URI(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();

        return new HttpUrl.Builder()
                .scheme(scheme)
                .host(host)
                .build();
    }


    /**
     * Reports the headers of the request as built by NetworkClient, one value per name, since
     * Headers.get returns the last value for a repeated name. Cookies come from requestCookies
     * rather than the request, and that entry is added only once the listener has supplied a list.
     */
    private WritableMap getRequestHeaders(Call call) {

        Headers headers = call.request().headers();

        Set<String> headerNames = headers.names();

        WritableMap headerMap = Arguments.createMap();
        for (String headerName : headerNames) {
            String headerValue = headers.get(headerName);
            headerMap.putString(headerName, headerValue);
        }

        List<Cookie> cookies = requestCookies;
        if (cookies != null) {
            String cookie = cookieHeader(cookies);
            headerMap.putString(StringDecryptor.decrypt(4930), cookie);
        }

        return headerMap;
    }

    /**
     * Same one-value-per-name flattening, so several Set-Cookie lines show up only as their last
     * value.
     */
    private WritableMap getResponseHeaders(Response response) {

        Headers headers = response.headers();

        Set<String> headerNames = headers.names();

        WritableMap headerMap = Arguments.createMap();
        for (String headerName : headerNames) {
            String headerValue = headers.get(headerName);
            headerMap.putString(headerName, headerValue);
        }

        return headerMap;
    }

    /**
     * The result map is created before the call and filled only in onResponse; the promise is
     * settled once, by rejection in onFailure or resolution in onResponse.
     */
    private void sendRequest(String url, ReadableMap options, Promise promise) {

        WritableMap response = Arguments.createMap();

        // A new client is built for every request from NetworkClient's shared builder with this
        // module's jar, so options such as a timeout apply from this call onward.
        client = NetworkClient.createClient(reactContext, cookieJar,
                options);
        // Writes the URL, with a prefix from StringDecryptor, to the Crashlytics log before the
        // request is sent.
        FirebaseCrashlytics.getInstance().log(StringDecryptor.decrypt(4931) + url);
        Request request = NetworkClient.buildRequest(reactContext, options, url);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                String message = e.getMessage();
                // Rejects with a fixed code and the exception's message, which can be null.
                promise.reject(StringDecryptor.decrypt(6436), message, e, null);
            }

            @Override
            public void onResponse(Call call, Response r) throws IOException {

                // Reads the whole body into memory and closes it. A failed read rejects, as a
                // failed call does.
                String responseString;
                try {
                    responseString = r.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                WritableMap requestHeaders = getRequestHeaders(call);

                WritableMap responseHeaders = getResponseHeaders(r);

                // Every status, including 4xx, 5xx and unfollowed 3xx, resolves; only transport
                // failures and body read errors reject.
                response.putInt(StringDecryptor.decrypt(6437), r.code());
                response.putString(StringDecryptor.decrypt(6438), responseString);
                response.putMap(StringDecryptor.decrypt(6439), requestHeaders);
                response.putMap(StringDecryptor.decrypt(6440), responseHeaders);
                promise.resolve(response);
            }
        });
    }

    @ReactMethod
    public void cleanCookies(final Promise promise) {
        // Clears through the jar rather than the store, then resolves with a fixed string whether
        // or not anything was cleared.
        if (cookieJar != null) {
            ((PersistentCookieJar) cookieJar).clearCookies();
        }
        promise.resolve(StringDecryptor.decrypt(4932));
    }


    @ReactMethod
    public void cxcFetch(final String baseUrl, String serviceName, ReadableMap options, final Promise promise) {

        String fullUrl = baseUrl + serviceName;
        sendRequest(fullUrl, options, promise);
    }

    @ReactMethod
    public void cxcFetchWithFullRequestUrl(final String fullRequestUrl, ReadableMap options, final Promise promise) {
        sendRequest(fullRequestUrl, options, promise);
    }

    @ReactMethod
    public void getCookies(String url, Promise promise) {
        try {

            WritableMap map = new WritableNativeMap();
            // For an unseen host the store returns an empty list, so the promise resolves with an
            // empty map.
            List<Cookie> cookieList = cookieStore.getCookies(getHttpUrl(url));

            if (cookieList != null) {
                for (Cookie cookie : cookieList) {
                    // A later cookie with the same name overwrites an earlier one in the map.
                    map.putString(cookie.name(), cookie.value());
                }
            }

            promise.resolve(map);
        } catch (Exception e) {
            // URI syntax errors and builder failures from getHttpUrl both end here.
            promise.reject(e);
        }
    }

    @Override
    public String getName() {
        // The JavaScript module name comes from StringDecryptor, so JavaScript must look the
        // module up under that string.
        return StringDecryptor.decrypt(4933);
    }

}
