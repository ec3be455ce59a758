package a1;

import com.google.gson.stream.JsonWriter;

/** Gson's JsonWriter: S() nullValue, w0() and v0() value, l() beginArray, v() endArray. */
public final class c_2
{
    public final JsonWriter writer;

    public c_2(final JsonWriter writer) {
        this.writer = writer;
    }

    public void S() {
        Io.run(this.writer::nullValue);
    }

    public void w0(final Number value) {
        Io.run(() -> this.writer.value(value));
    }

    public void v0(final boolean value) {
        Io.run(() -> this.writer.value(value));
    }

    public void l() {
        Io.run(this.writer::beginArray);
    }

    public void v() {
        Io.run(this.writer::endArray);
    }
}
