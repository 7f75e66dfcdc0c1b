/*
 * Builds the OkHttp pieces RNNetworkModule uses. createClient keeps one static builder across
 * calls and returns a new client with the caller's cookie jar, and buildRequest turns a JavaScript
 * options map into a Request with headers, method and an optional body. A body is a raw string
 * with the class media type, a URL-encoded form from a map, or a multipart form whose file parts
 * are first copied from a content URI into a temp file by copyUriToFile. The static block must run
 * StringDecryptor.decryptFields before mediaType is parsed, since the parse reads mediaTypeString.
 */
package com.velretro.network.client;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.velretro.network.client.util.UserAgentProvider;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import strings.StringDecryptor;

public class NetworkClient {

    /**
     * Has no initializer; the static block reads it right after StringDecryptor.decryptFields
     * runs.
     */
    private static String mediaTypeString;
    private static OkHttpClient client;
    /**
     * Created once and shared by every createClient call, so settings made on it, such as
     * timeouts, stay in force for later calls that do not set them.
     */
    private static OkHttpClient.Builder clientBuilder;

    /**
     * Used for every string body; public and static, so a change to it affects all later requests.
     */
    public static MediaType mediaType;

    static {
        StringDecryptor.decryptFields(NetworkClient.class, 90);
        mediaType = MediaType.parse(mediaTypeString);
    }

    public static OkHttpClient createClient(Context context, CookieJar cookieJar,
                                            ReadableMap options) {

        // Runs only on the first call. Redirects are off, so 3xx responses reach JavaScript
        // unchanged. The logging interceptor is never added to the builder, so nothing is logged.
        if (clientBuilder == null) {

            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    Log.i(StringDecryptor.decrypt(3346), message);
                }
            });
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);

            clientBuilder = new OkHttpClient.Builder();
            clientBuilder.followRedirects(false);
            clientBuilder.followSslRedirects(false);

            clientBuilder.sslSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());
        }


        // Read as an int number of seconds and applied to connect, read and write alike; a value
        // of 30 gives each phase 30 seconds.
        String timeoutkey = StringDecryptor.decrypt(3803);
        if (options.hasKey(timeoutkey)) {
            int timeout = options.getInt(timeoutkey);
            clientBuilder.connectTimeout(timeout, TimeUnit.SECONDS);
            clientBuilder.readTimeout(timeout, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(timeout, TimeUnit.SECONDS);
        }

        // cookieJar() sets the jar on the shared builder, so it stays there after this call;
        // build() then makes a new client from the builder's current settings.
        client = clientBuilder.cookieJar(cookieJar).build();
        return client;
    }


    public static Request buildRequest(Context context, ReadableMap options,
                                       String url) {
        // body stays null unless the options hold a supported body form; Request.Builder.method
        // rejects a null body for methods such as POST and a non-null body for GET, so method and
        // body must agree.
        Request.Builder builder = new Request.Builder();
        RequestBody body = null;

        MultipartBody.Builder multiPartBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // The type set here replaces FORM from the line above; the builder keeps only the last
        // type set.
        multiPartBuilder.setType( MediaType.parse(StringDecryptor.decrypt(3804)) );

        //add default headers
        addDefaultHeaders(context, options, builder);

        String methodkey = StringDecryptor.decrypt(3805);
        // The method name comes from options, with a default from StringDecryptor when the key is
        // absent.
        String method = options.hasKey(methodkey) ? options.getString(methodkey) : StringDecryptor.decrypt(3806);

        String bodykey = StringDecryptor.decrypt(3807);
        // Only String and Map body values are handled; a number, boolean, array or null leaves
        // body null.
        if (options.hasKey(bodykey)) {
            ReadableType type = options.getType(bodykey);
            switch (type) {
                case String:
                    // String bodies are sent as they are, with the class-wide mediaType whatever
                    // the content.
                    body = RequestBody.create(mediaType, options.getString(bodykey));
                    break;

                case Map:

                    ReadableMap data = options.getMap(bodykey);

                    //if it is not a multipart request
                    String multiPartKey = StringDecryptor.decrypt(3808);
                    // A map without the multipart key becomes a URL-encoded form; with it, only
                    // the multipart entry is read and the map's other keys are ignored.
                    if (!data.hasKey(multiPartKey)) {

                        FormBody.Builder dataBuilder = new FormBody.Builder();

                        // toHashMap gives numbers as Double, so String.valueOf turns 1 into "1.0"
                        // and true into "true"; nested maps and arrays become their toString text.
                        HashMap<String, Object> map = data.toHashMap();

                        for (Object key : map.keySet()) {
                            dataBuilder.add(String.valueOf(key), String.valueOf(map.get(key)));

                            String logKey = String.valueOf(key);
                            // Only the key, not the value, goes to the debug log.
                            Log.d(StringDecryptor.decrypt(3815), logKey);
                        }
                        body = dataBuilder.build();
                        break;
                    }

                    // multipart request
                    ReadableMap multipartDataMap = data.getMap(multiPartKey);
                    String partsKey = StringDecryptor.decrypt(3809);
                    // Without a parts entry body stays null, so no multipart body is sent.
                    if (multipartDataMap.hasKey(partsKey)) {
                        //copy all parameters of parts
                        ReadableArray multiPartDataList = multipartDataMap.getArray(partsKey);

                        // Each part is a two-element array [name, value]; an entry whose first
                        // element is not a string is skipped without error.
                        for (int i = 0; i < multiPartDataList.size(); i++) {

                            ReadableArray currentData = multiPartDataList.getArray(i);

                            // the first element is the part name
                            ReadableType nameType = currentData.getType(0);
                            if (nameType == ReadableType.String) {

                                String key = currentData.getString(0);

                                //check if the part is a file
                                String fileKey = StringDecryptor.decrypt(3810);
                                // A part is treated as a file only when its name equals this fixed
                                // key, so the file part is sent under that same name.
                                if (key.equals(fileKey)) {

                                    //read uri, mimetype and filename parameter
                                    ReadableMap value = currentData.getMap(1);

                                    String urikey = StringDecryptor.decrypt(3811);
                                    Uri uri = Uri.parse(value.getString(urikey));

                                    String mimetypekey = StringDecryptor.decrypt(3812);
                                    String mimeType = value.getString(mimetypekey);
                                    String filename = value.getString(StringDecryptor.decrypt(3813));

                                    //create a temporary file from Uri
                                    try {
                                        // A failed copy is only printed; that file part is left
                                        // out while the rest of the form is still sent.
                                        File file = copyUriToFile(context, uri);
                                        multiPartBuilder.addFormDataPart(
                                                key, filename,
                                                RequestBody.create(MediaType.parse(mimeType), file)
                                        );
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                } else {

                                    // Non-file parts are read as strings, so the second element
                                    // must be a string.
                                    String value = currentData.getString(1);
                                    multiPartBuilder.addFormDataPart(key, value);
                                }
                            }
                        }
                        // Built even when no part was added, and MultipartBody.Builder.build
                        // throws when its part list is empty.
                        body = multiPartBuilder.build();
                    }


                    break;
            }
        }

        return builder.url(url)
                .method(method, body)
                .build();
    }

    /**
     * Copies the content behind a content-resolver URI into a new file in the default temp
     * directory, 1024 bytes at a time; try-with-resources closes both streams on exit, even on
     * error.
     */
    public static File copyUriToFile(Context context, Uri uri) throws IOException {
        // A null suffix makes File.createTempFile use ".tmp".
        File tempFile = File.createTempFile( StringDecryptor.decrypt(3802), null);
        //copy from InputStream to tempFile
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri);
             OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(tempFile))) {
            int read = 0;
            byte[] bytes = new byte[1024];

            while ((read = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, read);
            }
        }
        return tempFile;
    }

    /**
     * Caller headers go in first and the four fixed ones after; addHeader appends, so a name the
     * caller also sets is sent twice. options must contain the headers map, as it is read without
     * a hasKey check.
     */
    private static void addDefaultHeaders(Context context, ReadableMap options,
                                          Request.Builder builder) {

        String headerskey = StringDecryptor.decrypt(3816);
        ReadableMap headers = options.getMap(headerskey);
        addHeaders(headers, builder);

        String useragent = UserAgentProvider.getUserAgent(context);

        // The second header's value comes from UserAgentProvider for this context; the other names
        // and values are fixed strings.
        builder.addHeader(StringDecryptor.decrypt(3817), StringDecryptor.decrypt(3818))
                .addHeader(StringDecryptor.decrypt(3819), useragent)
                .addHeader(StringDecryptor.decrypt(3820), StringDecryptor.decrypt(3821))
                .addHeader(StringDecryptor.decrypt(3822), StringDecryptor.decrypt(3823));
    }


    /**
     * Adds every entry through getString, so each header value in the map must be a string.
     */
    public static void addHeaders(ReadableMap headers, Request.Builder builder) {
        ReadableMapKeySetIterator iterator = headers.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            String value = headers.getString(key);
            builder.addHeader(key, value);
        }
    }

}
