package ae.belvatro.libraryuaepass.network;

import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import k3.f0_2;
import k3.g0_2;
import k3.h0_2;
import k3.i0_2;
import k3.z_2;

public class AuthInterceptor implements z_2
{
    /**
     * When true, whole request and response bodies are written to the log.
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
     * A request without a body gives "". An IOException gives the fixed text "did not work".
     */
    private static String bodyToString(final g0_2 request) {
        try (u3.c_2 buffer = new u3.c_2()) {
            if (request != null) {
                request.i(buffer);
                return buffer.c0();
            }
            return "";
        }
        catch (IOException e) {
            return "did not work";
        }
    }

    private String buildBasicAuth() {
        // The credentials are joined by a colon and Base64-encoded, e.g. "a" and "b" give "Basic
        // YTpi".
        return "Basic " + Base64.encodeToString((this.username + ":" + this.password).getBytes(), 2);
    }

    @Override
    public h0_2 a(final z_2.a chain) {
        final f0_2 original = chain.a();
        final f0_2.a requestBuilder = original.g();
        // No Authorization header is applied unless both username and password are non-null.
        if (this.username != null && this.password != null) {
            requestBuilder.a("Authorization", this.buildBasicAuth());
        }
        for (final String string : this.headers.keySet()) {
            final String value = this.headers.get(string);
            // addHeader accepts null values, but such entries are skipped here.
            if (value != null) {
                requestBuilder.a(string, value);
            }
        }
        if (this.extraHeaders != null) {
            // The provider's map is copied before iterating. getHeaders must not return null,
            // since the copy constructor throws NullPointerException on a null map.
            final ConcurrentHashMap<String, String> extra = new ConcurrentHashMap<String, String>(this.extraHeaders.getHeaders());
            for (final String key : extra.keySet()) {
                final String value = extra.get(key);
                if (key != null && value != null) {
                    requestBuilder.a(key, value);
                }
            }
        }
        final f0_2 request = requestBuilder.b();
        final String originalRequestBody = bodyToString(request.a());
        if (AuthInterceptor.debug) {
            Log.d("SDGHTTPRequest:", originalRequestBody);
        }
        h0_2 originalResponse = chain.b(request);
        if (originalResponse.a() != null) {
            String str = originalResponse.a().G();
            if (AuthInterceptor.debug) {
                Log.d("SDGHTTPResponse:", str);
            }
            // Only a 200 status goes through the transformer, which receives the trimmed body.
            // Other statuses keep the text as received.
            if (originalResponse.l() == 200) {
                str = ((this.bodyTransformer != null) ? this.bodyTransformer.transform(request.i().E(), str.trim()) : str);
            }
            // The response is rebuilt around str so callers receive the logged or transformed
            // text.
            originalResponse = originalResponse.G().b(i0_2.x(originalResponse.a().p(), str)).c();
        }
        return originalResponse;
    }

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
     * The map it returns may hold no null keys or values, because it is copied into a
     * ConcurrentHashMap.
     */
    public interface HeaderProvider
    {
        ConcurrentHashMap<String, String> getHeaders();
    }
}
