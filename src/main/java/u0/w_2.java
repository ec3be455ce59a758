package u0;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/** A real Gson TypeAdapterFactory: b() create. */
public interface w_2 extends TypeAdapterFactory
{
    <T> v_2<T> b(f_2 gson, z0.a<T> type);

    @Override
    default <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
        return this.b(new f_2(gson), new z0.a<T>(type));
    }
}
