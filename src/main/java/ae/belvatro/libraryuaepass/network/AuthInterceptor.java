/*
 * OkHttp interceptor that changes every request and response passing through a client. Before
 * sending, it adds Basic authorization (when both credentials are non-null), then the stored fixed
 * headers, then any headers from an optional HeaderProvider. After the call, it reads the whole
 * response body. When the static debug flag is set it logs both bodies, and for status 200 it
 * passes the trimmed text through an optional ResponseTransformer. The setters change state that
 * intercept reads on each later request, so a change takes effect from the next call onward.
 */
package ae.belvatro.libraryuaepass.network;

import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class AuthInterceptor implements Interceptor
{
    /**
     * Static, so one switch covers every instance; when true, full request and response bodies go
     * to the Android debug log.
     */
    public static boolean debug;
    private String username;
    private String password;
    private ResponseTransformer bodyTransformer;
    private HeaderProvider extraHeaders;
    private HashMap<String, String> headers;

    public AuthInterceptor(final String mUsername, final String mPassword) {
        this.headers = new HashMap<String, String>();
        this.username = mUsername;
        this.password = mPassword;
        this.bodyTransformer = null;
    }

    /**
     * Serializes the body into an in-memory okio Buffer and reads it back as UTF-8. A null body
     * gives "", and an IOException is turned into the fixed text "did not work" instead of
     * propagating. The buffer is closed by try-with-resources.
     */
    private static String bodyToString(final RequestBody request) {
        try (Buffer buffer = new Buffer()) {
            if (request != null) {
                request.writeTo(buffer);
                return buffer.readUtf8();
            }
            return "";
        }
        catch (IOException e) {
            return "did not work";
        }
    }

    /**
     * Example: username "a" and password "b" give "Basic YTpi", the Base64 of "a:b". NO_WRAP keeps
     * the value on one line, which a header value requires. The bytes come from the platform
     * default charset.
     */
    private String buildBasicAuth() {
        return "Basic " + Base64.encodeToString((this.username + ":" + this.password).getBytes(), Base64.NO_WRAP);
    }

    @Override
    public Response intercept(final Interceptor.Chain chain) throws IOException {
        final Request original = chain.request();
        final Request.Builder requestBuilder = original.newBuilder();
        if (this.username != null && this.password != null) {
            // addHeader appends rather than replaces, so an Authorization header already on the
            // original request stays and a second one is added.
            requestBuilder.addHeader("Authorization", this.buildBasicAuth());
        }
        // Entries whose value is null are skipped, so addHeader(key, null) stores a key that never
        // reaches the wire.
        for (final String key : this.headers.keySet()) {
            final String value = this.headers.get(key);
            if (value != null) {
                requestBuilder.addHeader(key, value);
            }
        }
        if (this.extraHeaders != null) {
            // The provider is asked afresh on each request, and its map is copied before
            // iterating.
            final ConcurrentHashMap<String, String> extra = new ConcurrentHashMap<String, String>(this.extraHeaders.getHeaders());
            for (final String key : extra.keySet()) {
                final String value = extra.get(key);
                if (key != null && value != null) {
                    requestBuilder.addHeader(key, value);
                }
            }
        }
        final Request request = requestBuilder.build();
        // The request body is converted to text on every call, even when debug is off.
        final String originalRequestBody = bodyToString(request.body());
        if (AuthInterceptor.debug) {
            Log.d("SDGHTTPRequest:", originalRequestBody);
        }
        Response originalResponse = chain.proceed(request);
        if (originalResponse.body() != null) {
            // string() reads the body to the end and closes it, so the original body cannot be
            // read again; this is why a new body is attached below.
            String responseBody = originalResponse.body().string();
            if (AuthInterceptor.debug) {
                Log.d("SDGHTTPResponse:", responseBody);
            }
            // Only status 200 is transformed. The transformer receives the full request URL and
            // the trimmed body, and other codes keep the untrimmed text.
            if (originalResponse.code() == 200) {
                responseBody = ((this.bodyTransformer != null) ? this.bodyTransformer.transform(request.url().toString(), responseBody.trim()) : responseBody);
            }
            // The response is rebuilt around responseBody so callers receive the logged or
            // transformed text.
            originalResponse = originalResponse.newBuilder().body(ResponseBody.create(originalResponse.body().contentType(), responseBody)).build();
        }
        return originalResponse;
    }

    /**
     * Applies to every later request; put replaces any earlier value stored under the same key.
     */
    public void addHeader(final String key, final String value) {
        this.headers.put(key, value);
    }

    public void clearHeaders() {
        this.headers.clear();
    }

    public void setBodyTransformer(final ResponseTransformer bodyTransformer) {
        this.bodyTransformer = bodyTransformer;
    }

    public void setExtraHeaders(final HeaderProvider extraHeaders) {
        this.extraHeaders = extraHeaders;
    }

    /**
     * Lets callers supply headers that may differ from one request to the next, since getHeaders
     * is called inside each intercept.
     */
    public interface HeaderProvider
    {
        ConcurrentHashMap<String, String> getHeaders();
    }
}
