/*
 * Gson serializer for java.util.Date. Its single method never produces a JsonElement: whatever
 * date it is given, the call ends by throwing, so no date is ever written through it.
 */
package ae.belvatro.libraryuaepass.network;

import java.lang.reflect.Type;
import java.util.Date;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

class AbstractHttpClient$DateSerializer implements JsonSerializer<Date> {
    // Always throws a NullPointerException.
    @Override
    public JsonElement serialize(Date date, Type typeOfSrc, JsonSerializationContext context) {
        throw null;
    }
}
