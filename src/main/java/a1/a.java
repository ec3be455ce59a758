package a1;

import com.google.gson.stream.JsonReader;

/**
 * Gson's JsonReader: e0() peek, V() nextNull, q() nextString, R() nextBoolean, a() beginArray, z()
 * hasNext, p() endArray.
 */
public final class a
{
    public final JsonReader reader;

    public a(final JsonReader reader) {
        this.reader = reader;
    }

    public b_2 e0() {
        return b_2.valueOf(Io.call(this.reader::peek).name());
    }

    public void V() {
        Io.run(this.reader::nextNull);
    }

    public String q() {
        return Io.call(this.reader::nextString);
    }

    public boolean R() {
        return Io.call(this.reader::nextBoolean);
    }

    public int nextInt() {
        return Io.call(this.reader::nextInt);
    }

    public void a() {
        Io.run(this.reader::beginArray);
    }

    public boolean z() {
        return Io.call(this.reader::hasNext);
    }

    public void p() {
        Io.run(this.reader::endArray);
    }
}
