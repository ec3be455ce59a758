package k3;

import java.io.IOException;
import java.io.UncheckedIOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

/** okhttp3.ResponseBody: G() string, p() contentType, x() create. */
public final class i0_2
{
    final ResponseBody body;

    i0_2(final ResponseBody body) {
        this.body = body;
    }

    public String G() {
        try {
            return this.body.string();
        }
        catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public MediaType p() {
        return this.body.contentType();
    }

    public static i0_2 x(final MediaType contentType, final String content) {
        return new i0_2(ResponseBody.create(contentType, content));
    }
}
