package u0;

import com.google.gson.JsonDeserializationContext;

/** Gson's JsonDeserializationContext; no caller uses a member of it. */
public final class j_2
{
    private final JsonDeserializationContext context;

    j_2(final JsonDeserializationContext context) {
        this.context = context;
    }
}
