package z0;

import java.lang.reflect.Type;

import com.google.gson.reflect.TypeToken;

/** Gson's TypeToken: c() getRawType, e() getType. */
public final class a<T>
{
    private final TypeToken<T> token;

    public a(final TypeToken<T> token) {
        this.token = token;
    }

    public Class<? super T> c() {
        return this.token.getRawType();
    }

    public Type e() {
        return this.token.getType();
    }
}
