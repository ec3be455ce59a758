package k3;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** okhttp3.OkHttpClient, so Retrofit takes it; its calls go to the client its builder built. */
public class c0_2 extends OkHttpClient
{
    private final OkHttpClient client;

    c0_2(final OkHttpClient client) {
        this.client = client;
    }

    @Override
    public Call newCall(final Request request) {
        return this.client.newCall(request);
    }

    /** OkHttpClient.Builder: a() addInterceptor, c() connectTimeout, d() readTimeout, b() build. */
    public static class b_2
    {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        public b_2 a(final z_2 interceptor) {
            this.builder.addInterceptor(chain -> {
                final z_2.a shortChain = new z_2.a() {
                    @Override
                    public f0_2 a() {
                        return new f0_2(chain.request());
                    }

                    @Override
                    public h0_2 b(final f0_2 request) {
                        try {
                            return new h0_2(chain.proceed(request.request));
                        }
                        catch (IOException e) {
                            throw new UncheckedIOException(e);
                        }
                    }
                };
                try {
                    return interceptor.a(shortChain).response;
                }
                catch (UncheckedIOException e) {
                    // OkHttp expects the IOException itself.
                    throw e.getCause();
                }
            });
            return this;
        }

        public b_2 c(final long timeout, final TimeUnit unit) {
            this.builder.connectTimeout(timeout, unit);
            return this;
        }

        public b_2 d(final long timeout, final TimeUnit unit) {
            this.builder.readTimeout(timeout, unit);
            return this;
        }

        public c0_2 b() {
            return new c0_2(this.builder.build());
        }
    }
}
