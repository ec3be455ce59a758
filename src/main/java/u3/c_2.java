package u3;

import java.io.Closeable;

import okio.Buffer;

/** okio.Buffer: c0() readUtf8. */
public final class c_2 implements Closeable
{
    public final Buffer buffer = new Buffer();

    public String c0() {
        return this.buffer.readUtf8();
    }

    @Override
    public void close() {
        this.buffer.close();
    }
}
