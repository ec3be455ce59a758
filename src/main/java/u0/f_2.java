package u0;

import java.lang.reflect.Type;

import com.google.gson.Gson;

/** com.google.gson.Gson: f() fromJson, p() toJson. */
public final class f_2
{
    public final Gson gson;

    f_2(final Gson gson) {
        this.gson = gson;
    }

    public <T> T f(final a1.a in, final Type type) {
        return this.gson.fromJson(in.reader, type);
    }

    public void p(final Object src, final Type type, final a1.c_2 out) {
        this.gson.toJson(src, type, out.writer);
    }
}
