package u0;

import java.lang.reflect.Type;

import com.google.gson.GsonBuilder;

/**
 * GsonBuilder: d() registerTypeAdapterFactory, c() registerTypeAdapter, f() setLenient, e()
 * serializeNulls, b() create.
 */
public final class g_2
{
    private final GsonBuilder builder = new GsonBuilder();

    public g_2 d(final w_2 factory) {
        this.builder.registerTypeAdapterFactory(factory);
        return this;
    }

    public g_2 c(final Type type, final Object typeAdapter) {
        this.builder.registerTypeAdapter(type, typeAdapter);
        return this;
    }

    public g_2 f() {
        this.builder.setLenient();
        return this;
    }

    public g_2 e() {
        this.builder.serializeNulls();
        return this;
    }

    public f_2 b() {
        return new f_2(this.builder.create());
    }
}
