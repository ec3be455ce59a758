package u0;

import java.io.IOException;
import java.io.UncheckedIOException;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

/** A real Gson TypeAdapter: d() write, b() read. */
public abstract class v_2<T> extends TypeAdapter<T>
{
    public abstract void d(a1.c_2 out, T value);

    public abstract T b(a1.a in);

    @Override
    public final void write(final JsonWriter out, final T value) throws IOException {
        try {
            this.d(new a1.c_2(out), value);
        }
        catch (UncheckedIOException e) {
            throw e.getCause();
        }
    }

    @Override
    public final T read(final JsonReader in) throws IOException {
        try {
            return this.b(new a1.a(in));
        }
        catch (UncheckedIOException e) {
            throw e.getCause();
        }
    }
}
