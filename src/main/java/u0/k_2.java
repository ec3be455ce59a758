package u0;

import java.lang.reflect.Type;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

/** A real Gson JsonDeserializer: a() deserialize. */
public interface k_2<T> extends JsonDeserializer<T>
{
    T a(l_2 json, Type typeOfT, j_2 context);

    @Override
    default T deserialize(final JsonElement json, final Type typeOfT,
            final JsonDeserializationContext context) {
        return this.a(new l_2(json), typeOfT, new j_2(context));
    }
}
