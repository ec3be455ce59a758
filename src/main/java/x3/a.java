package x3;

import retrofit2.converter.gson.GsonConverterFactory;
import u0.f_2;

/** Retrofit's GsonConverterFactory: a() create. */
public final class a
{
    public static GsonConverterFactory a(final f_2 gson) {
        return GsonConverterFactory.create(gson.gson);
    }
}
