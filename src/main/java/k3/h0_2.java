package k3;

import okhttp3.Response;

/**
 * okhttp3.Response: a() body, l() code, G() newBuilder. h0_2.a is its Builder: b() body, c()
 * build.
 */
public final class h0_2
{
    final Response response;

    h0_2(final Response response) {
        this.response = response;
    }

    public i0_2 a() {
        return (this.response.body() == null) ? null : new i0_2(this.response.body());
    }

    public int l() {
        return this.response.code();
    }

    public h0_2.a G() {
        return new h0_2.a(this.response.newBuilder());
    }

    public static final class a
    {
        private final Response.Builder builder;

        a(final Response.Builder builder) {
            this.builder = builder;
        }

        public h0_2.a b(final i0_2 body) {
            this.builder.body(body.body);
            return this;
        }

        public h0_2 c() {
            return new h0_2(this.builder.build());
        }
    }
}
