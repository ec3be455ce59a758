/*
 * Base for Retrofit clients. The constructor rejects an empty base URL and builds an OkHttp client
 * around an AuthInterceptor. It then builds a Gson with tolerant number and boolean adapters, a
 * list factory, a date deserializer and subclass-supplied adapters, and finally a Retrofit
 * instance from which services are created. Subclasses customise parsing through getExtraAdapters
 * and getDateFormat or getDateFormats. These hooks are called during the superclass constructor,
 * before subclass field initialisers have run, and again whenever a list is read. The header and
 * transformer methods forward to the shared interceptor, so they affect every service created from
 * the same client.
 */
package ae.belvatro.libraryuaepass.network;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public abstract class SDGAbstractHttpClient {
    /**
     * Static, so each constructor overwrites it for all instances. It is read only right after
     * assignment, so each Retrofit keeps the URL given when it was built.
     */
    private static String baseUrl;
    private AuthInterceptor authInterceptor;
    private OkHttpClient client;
    /**
     * These adapters are created once in the static block and shared by every client and by each
     * per-call Gson built in ListAdapter.
     */
    private static TypeAdapter<Integer> intAdapter;
    private static TypeAdapter<Double> doubleAdapter;
    private static final TypeAdapter<Boolean> booleanAdapter;
    private Retrofit retrofit;

    static {
        // nextString also returns a bare number token as text, so both 42 and "42" parse to 42. A
        // boolean token makes nextString throw instead.
        SDGAbstractHttpClient.intAdapter = new TypeAdapter<Integer>() {
            @Override
            public void write(final JsonWriter out, final Integer value) throws IOException {
                if (value == null) {
                    out.nullValue();
                    return;
                }
                out.value(value);
            }

            @Override
            public Integer read(final JsonReader in) throws IOException {
                Integer retObject = null;
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                }
                else {
                    try {
                        // The value is read as text and then parsed. "" gives null, "42" gives 42,
                        // and "4.5" fails with JsonSyntaxException wrapping the
                        // NumberFormatException.
                        String stringValue = in.nextString();
                        if (!"".equals(stringValue)) {
                            retObject = Integer.parseInt(stringValue);
                        }
                    }
                    catch (NumberFormatException ex) {
                        throw new JsonSyntaxException(ex);
                    }
                }
                return retObject;
            }
        };
        // Mirrors the integer adapter for double and Double fields. Bare and quoted numbers are
        // both accepted because the value is taken as text first.
        SDGAbstractHttpClient.doubleAdapter = new TypeAdapter<Double>() {
            @Override
            public void write(final JsonWriter out, final Double value) throws IOException {
                if (value == null) {
                    out.nullValue();
                    return;
                }
                out.value(value);
            }

            @Override
            public Double read(final JsonReader in) throws IOException {
                Double retObject = null;
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                }
                else {
                    try {
                        // As with integers, "" gives null, "2.5" gives 2.5, and "abc" fails with
                        // JsonSyntaxException.
                        String stringValue = in.nextString();
                        if (!"".equals(stringValue)) {
                            retObject = Double.parseDouble(stringValue);
                        }
                    }
                    catch (NumberFormatException ex) {
                        throw new JsonSyntaxException(ex);
                    }
                }
                return retObject;
            }
        };
        // Reading examples: true gives true; 0 gives false and 5 gives true; the string "1" gives
        // true, while any other string, including "true", gives false. A fractional number such as
        // 1.5 makes nextInt throw, and an object or array raises IllegalStateException.
        booleanAdapter = new TypeAdapter<Boolean>(){
            @Override
            public void write(JsonWriter out, Boolean value) throws IOException {
                if (value == null) {
                    out.nullValue();
                } else {
                    out.value(value);
                }
            }

            @Override
            public Boolean read(JsonReader in) throws IOException {
                JsonToken peek = in.peek();
                switch (peek) {
                    case BOOLEAN:
                        return in.nextBoolean();
                    case NULL:
                        in.nextNull();
                        return null;
                    case NUMBER:
                        return in.nextInt() != 0;
                    case STRING:
                        return "1".equals(in.nextString());
                    default:
                        throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + peek);
                }
            }
        };
    }

    /**
     * Hook mapping a class to an adapter object handed to registerTypeAdapter. Gson accepts a
     * TypeAdapter, JsonSerializer, JsonDeserializer or InstanceCreator there. Returning null adds
     * nothing.
     */
    protected HashMap<Class, Object> getExtraAdapters() {
        return null;
    }

    /**
     * A null mbaseUrl fails on isEmpty with a NullPointerException. Retrofit also rejects a base
     * URL whose path does not end in "/".
     */
    public SDGAbstractHttpClient(final String mbaseUrl, final String username, final String password) {
        this.retrofit = null;
        this.authInterceptor = null;
        if (mbaseUrl.isEmpty()) {
            throw new RuntimeException("baseURL can not be empty");
        }
        SDGAbstractHttpClient.baseUrl = mbaseUrl;
        this.authInterceptor = new AuthInterceptor(username, password);
        // Connect timeout is one minute and read timeout two minutes. The interceptor is an
        // application interceptor, so it runs once per call.
        this.client = new OkHttpClient.Builder().addInterceptor(this.authInterceptor).connectTimeout(1L, TimeUnit.MINUTES).readTimeout(2L, TimeUnit.MINUTES).build();
        // Both primitive and boxed forms are registered so that int and Integer fields alike go
        // through the tolerant adapters. serializeNulls makes null fields appear as null in
        // request JSON.
        final GsonBuilder gsonBuilder = new GsonBuilder().registerTypeAdapterFactory(new ArrayAdapterFactory()).registerTypeAdapter(Double.TYPE, SDGAbstractHttpClient.doubleAdapter).registerTypeAdapter(Double.class, SDGAbstractHttpClient.doubleAdapter).registerTypeAdapter(Integer.TYPE, SDGAbstractHttpClient.intAdapter).registerTypeAdapter(Integer.class, SDGAbstractHttpClient.intAdapter).registerTypeAdapter(Boolean.class, SDGAbstractHttpClient.booleanAdapter).registerTypeAdapter(Boolean.TYPE, SDGAbstractHttpClient.booleanAdapter).registerTypeAdapter(Date.class, new DateDeserializer()).setLenient().serializeNulls();
        // Extra adapters are registered after the defaults, on the same builder.
        final HashMap<Class, Object> extraAdapter = this.getExtraAdapters();
        if (extraAdapter != null) {
            for (final Class<?> classes : extraAdapter.keySet()) {
                gsonBuilder.registerTypeAdapter(classes, extraAdapter.get(classes));
            }
        }
        final Gson gson = gsonBuilder.create();
        // Converter order matters: Retrofit asks the scalars factory first. String, primitive and
        // boxed primitive bodies are therefore handled as plain text, and only other types reach
        // Gson and the adapters above.
        this.retrofit = new Retrofit.Builder().baseUrl(SDGAbstractHttpClient.baseUrl).client(this.client).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create(gson)).build();
    }

    /**
     * Every call on the returned service goes through this client's OkHttp instance and thus
     * through the interceptor.
     */
    public <K> K createService(final Class<K> serviceClass) {
        return this.retrofit.create(serviceClass);
    }

    public void addHeader(final String key, final String value) {
        this.authInterceptor.addHeader(key, value);
    }

    public void clearHeaders() {
        this.authInterceptor.clearHeaders();
    }

    public void setBodyTransformer(final ResponseTransformer bodyTransformer) {
        this.authInterceptor.setBodyTransformer(bodyTransformer);
    }

    public void setExtraHeaders(final AuthInterceptor.HeaderProvider extraHeaders) {
        this.authInterceptor.setExtraHeaders(extraHeaders);
    }

    /**
     * Hook for a single date pattern. Returning null makes the deserializer yield null for every
     * date field.
     */
    protected String getDateFormat() {
        return null;
    }

    /**
     * Subclasses may override this to offer several patterns, which are tried in array order; the
     * default wraps getDateFormat, or returns null when it has none.
     */
    protected String[] getDateFormats() {
        if (this.getDateFormat() == null) {
            return null;
        }
        return new String[] { this.getDateFormat() };
    }

    /**
     * Tries each pattern in order with Locale.US and returns the first successful parse. A fresh
     * SimpleDateFormat per attempt avoids sharing a formatter that is not thread-safe.
     * SimpleDateFormat.parse accepts a match at the start of the text, so an earlier, shorter
     * pattern can succeed and ignore the rest of the value.
     */
    private class DateDeserializer implements JsonDeserializer<Date> {
        @Override
        public Date deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
            if (SDGAbstractHttpClient.this.getDateFormats() == null) {
                return null;
            }
            final String[] formats = SDGAbstractHttpClient.this.getDateFormats();
            for (final String format : formats) {
                try {
                    return new SimpleDateFormat(format, Locale.US).parse(json.getAsString());
                }
                catch (ParseException ex) {}
            }
            // Reached only when every pattern failed; the message names the raw value and the full
            // list of patterns.
            throw new JsonParseException("Unparseable date: \"" + json.getAsString() + "\". Supported formats: " + Arrays.toString(SDGAbstractHttpClient.this.getDateFormats()));
        }
    }

    // Reads a single value, an object or an array of elements into a list.
    private final class ListAdapter<T> extends TypeAdapter<List<T>>
    {
        /**
         * The element type taken from the list's single type argument; every element is read as
         * this class.
         */
        private Class<T> elementClass;

        public ListAdapter(final Class<T> elementClass) {
            this.elementClass = elementClass;
        }

        @Override
        public void write(final JsonWriter writer, final List<T> list) throws IOException {
            if (list == null) {
                writer.nullValue();
                return;
            }
            // A new Gson is built on every write.
            final GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapterFactory(new ArrayAdapterFactory());
            // The writing side is rebuilt on each call without the extra adapters. Each element is
            // written using its own runtime class; a null list or element is written as null.
            final Gson gson = gsonBuilder.setLenient().serializeNulls().registerTypeAdapter(Double.TYPE, SDGAbstractHttpClient.doubleAdapter).registerTypeAdapter(Double.class, SDGAbstractHttpClient.doubleAdapter).registerTypeAdapter(Integer.TYPE, SDGAbstractHttpClient.intAdapter).registerTypeAdapter(Integer.class, SDGAbstractHttpClient.intAdapter).registerTypeAdapter(Boolean.class, SDGAbstractHttpClient.booleanAdapter).registerTypeAdapter(Boolean.TYPE, SDGAbstractHttpClient.booleanAdapter).registerTypeAdapter(Date.class, new DateDeserializer()).create();
            writer.beginArray();
            for (final T t : list) {
                // Using each element's runtime class writes subclass fields, not only those
                // declared on the element type.
                gson.toJson(t, t == null ? Object.class : t.getClass(), writer);
            }
            writer.endArray();
        }

        @Override
        public List<T> read(final JsonReader in) throws IOException {
            final ArrayList<T> list = new ArrayList<T>();
            // Unlike the writing side, reading also applies getExtraAdapters, so custom element
            // adapters take effect inside lists.
            final GsonBuilder gsonBuilder = new GsonBuilder().registerTypeAdapterFactory(new ArrayAdapterFactory());
            final GsonBuilder builder = gsonBuilder.setLenient().serializeNulls().registerTypeAdapter(Double.TYPE, SDGAbstractHttpClient.doubleAdapter).registerTypeAdapter(Double.class, SDGAbstractHttpClient.doubleAdapter).registerTypeAdapter(Integer.TYPE, SDGAbstractHttpClient.intAdapter).registerTypeAdapter(Integer.class, SDGAbstractHttpClient.intAdapter).registerTypeAdapter(Boolean.class, SDGAbstractHttpClient.booleanAdapter).registerTypeAdapter(Boolean.TYPE, SDGAbstractHttpClient.booleanAdapter).registerTypeAdapter(Date.class, new DateDeserializer());
            final HashMap<Class, Object> extraAdapter = SDGAbstractHttpClient.this.getExtraAdapters();
            if (extraAdapter != null) {
                for (final Class<?> classes : extraAdapter.keySet()) {
                    builder.registerTypeAdapter(classes, extraAdapter.get(classes));
                }
            }
            final Gson gson = builder.create();
            final JsonToken peek = in.peek();
            // A bare string, number, boolean or single object becomes a one-element list. An array
            // gives one entry per element. NULL is consumed and gives an empty list.
            if (peek != JsonToken.STRING && peek != JsonToken.NUMBER && peek != JsonToken.BOOLEAN) {
                if (peek == JsonToken.BEGIN_OBJECT) {
                    // An object is read as one element, so a field declared as a list also accepts
                    // a single object.
                    list.add(gson.fromJson(in, this.elementClass));
                }
                else if (peek == JsonToken.BEGIN_ARRAY) {
                    in.beginArray();
                    while (in.hasNext()) {
                        list.add(gson.fromJson(in, this.elementClass));
                    }
                    in.endArray();
                }
                else if (peek == JsonToken.NULL) {
                    in.nextNull();
                }
            }
            else {
                list.add(gson.fromJson(in, this.elementClass));
            }
            return list;
        }
    }

    /**
     * Supplies a ListAdapter for List or ArrayList fields whose type argument is a plain class.
     * For any other type it returns null, which tells Gson to use its next factory.
     */
    private final class ArrayAdapterFactory implements TypeAdapterFactory
    {
        private final String className;

        private ArrayAdapterFactory() {
            // Used only as the log tag when creating an adapter fails.
            this.className = ArrayAdapterFactory.class.getName();
        }

        @Override
        public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
            ListAdapter listAdapter = null;
            try {
                if (type.getRawType() == List.class || type.getRawType() == ArrayList.class) {
                    // A raw List, or an argument that is not a plain Class (such as
                    // List<List<String>> or a wildcard), makes one of the casts throw. The
                    // exception is logged and null is returned, so Gson falls back to its own
                    // collection handling.
                    listAdapter = new ListAdapter((Class)((ParameterizedType)type.getType()).getActualTypeArguments()[0]);
                }
            }
            catch (Exception ex) {
                Log.d(this.className, ex.getMessage());
            }
            return (TypeAdapter<T>)listAdapter;
        }
    }
}
