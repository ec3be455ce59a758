package k3;

import java.io.IOException;

import okhttp3.RequestBody;

/** okhttp3.RequestBody: i() writeTo. */
public final class g0_2
{
    private final RequestBody body;

    g0_2(final RequestBody body) {
        this.body = body;
    }

    public void i(final u3.c_2 sink) throws IOException {
        this.body.writeTo(sink.buffer);
    }
}
