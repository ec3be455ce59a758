package u0;

import com.google.gson.JsonParseException;

/** Gson's JsonParseException. */
public class p_2 extends JsonParseException
{
    public p_2(final String message) {
        super(message);
    }
}
