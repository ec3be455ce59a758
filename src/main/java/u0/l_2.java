package u0;

import com.google.gson.JsonElement;

/** Gson's JsonElement: d() getAsString. */
public final class l_2
{
    private final JsonElement element;

    l_2(final JsonElement element) {
        this.element = element;
    }

    public String d() {
        return this.element.getAsString();
    }
}
