package k3;

import okhttp3.HttpUrl;

/** okhttp3.HttpUrl: E() is the URL as text. */
public final class y_2
{
    private final HttpUrl url;

    y_2(final HttpUrl url) {
        this.url = url;
    }

    public String E() {
        return this.url.toString();
    }
}
