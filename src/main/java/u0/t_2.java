package u0;

import com.google.gson.JsonParseException;

/** Gson's JsonSyntaxException, which is final: this extends its parent instead. */
public class t_2 extends JsonParseException
{
    public t_2(final Throwable cause) {
        super(cause);
    }
}
