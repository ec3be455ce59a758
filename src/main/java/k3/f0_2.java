package k3;

import okhttp3.Request;

/**
 * okhttp3.Request: g() newBuilder, a() body, i() url. f0_2.a is its Builder: a() addHeader, b()
 * build.
 */
public final class f0_2
{
    final Request request;

    f0_2(final Request request) {
        this.request = request;
    }

    public f0_2.a g() {
        return new f0_2.a(this.request.newBuilder());
    }

    public g0_2 a() {
        return (this.request.body() == null) ? null : new g0_2(this.request.body());
    }

    public y_2 i() {
        return new y_2(this.request.url());
    }

    public static final class a
    {
        private final Request.Builder builder;

        a(final Request.Builder builder) {
            this.builder = builder;
        }

        public f0_2.a a(final String name, final String value) {
            this.builder.addHeader(name, value);
            return this;
        }

        public f0_2 b() {
            return new f0_2(this.builder.build());
        }
    }
}
