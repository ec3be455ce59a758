/*
 * Gson deserializer for java.util.Date. Its single method never produces a value: whatever JSON it
 * receives, the call ends by throwing, so no Date is ever built through it.
 */
package ae.belvatro.libraryuaepass.network;

import java.lang.reflect.Type;
import java.util.Date;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

class AbstractHttpClient$DateDeserializer implements JsonDeserializer<Date> {
    // Always throws a NullPointerException.
    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        throw null;
    }
}
