package ae.belvatro.libraryuaepass.network;

import android.util.Log;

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
import retrofit2.converter.scalars.ScalarsConverterFactory;

import u0.f_2;
import u0.g_2;
import u0.j_2;
import u0.k_2;
import u0.l_2;
import u0.p_2;
import u0.t_2;
import u0.v_2;
import u0.w_2;

public abstract class SDGAbstractHttpClient {
    /**
     * Static, so every new client overwrites it for all instances. Each Retrofit instance keeps
     * the URL it was built with.
     */
    private static String baseUrl;
    private AuthInterceptor authInterceptor;
    private OkHttpClient client;
    private static v_2<Integer> intAdapter;
    private static v_2<Double> doubleAdapter;
    private static final v_2<Boolean> booleanAdapter;
    private Retrofit retrofit;

    static {
        // These adapters are shared by every client instance. The constructor registers them for
        // both the primitive and the boxed types.
        SDGAbstractHttpClient.intAdapter = new v_2<Integer>() {
            @Override
            public void d(final a1.c_2 out, final Integer value) {
                if (value == null) {
                    out.S();
                    return;
                }
                out.w0(value);
            }

            @Override
            public Integer b(final a1.a in) {
                Integer retObject = null;
                if (in.e0() == a1.b_2.NULL) {
                    // The null token is consumed so the reader moves on, and null is returned.
                    in.V();
                }
                else {
                    try {
                        // The value is read as text and then parsed. "" gives null, "42" gives 42,
                        // and "4.5" fails with t_2 wrapping the NumberFormatException.
                        String stringValue = in.q();
                        if (!"".equals(stringValue)) {
                            retObject = Integer.parseInt(stringValue);
                        }
                    }
                    catch (NumberFormatException ex) {
                        throw new t_2(ex);
                    }
                }
                return retObject;
            }
        };
        SDGAbstractHttpClient.doubleAdapter = new v_2<Double>() {
            @Override
            public void d(final a1.c_2 out, final Double value) {
                if (value == null) {
                    out.S();
                    return;
                }
                out.w0(value);
            }

            @Override
            public Double b(final a1.a in) {
                Double retObject = null;
                if (in.e0() == a1.b_2.NULL) {
                    in.V();
                }
                else {
                    try {
                        // As with integers, "" gives null, "2.5" gives 2.5, and "abc" fails with
                        // t_2.
                        String stringValue = in.q();
                        if (!"".equals(stringValue)) {
                            retObject = Double.parseDouble(stringValue);
                        }
                    }
                    catch (NumberFormatException ex) {
                        throw new t_2(ex);
                    }
                }
                return retObject;
            }
        };
        booleanAdapter = new v_2<Boolean>(){
            @Override
            public void d(a1.c_2 out, Boolean value) {
                if (value == null) {
                    out.S();
                } else {
                    out.v0(value);
                }
            }

            @Override
            public Boolean b(a1.a in) {
                a1.b_2 peek = in.e0();
                switch (peek) {
                    case BOOLEAN:
                        return in.R();
                    case NULL:
                        in.V();
                        return null;
                    case NUMBER:
                        // Any non-zero number is true, so 2 gives true and 0 gives false.
                        return in.nextInt() != 0;
                    case STRING:
                        // Only the exact text "1" is true, so "true" and "yes" give false.
                        return "1".equals(in.q());
                    default:
                        // Objects and arrays are rejected here.
                        throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + peek);
                }
            }
        };
    }

    /**
     * Subclasses may map a class to an adapter to register it after the built-in ones. null means
     * there are none.
     */
    protected HashMap<Class, Object> getExtraAdapters() {
        return null;
    }

    public SDGAbstractHttpClient(final String mbaseUrl, final String username, final String password) {
        this.retrofit = null;
        this.authInterceptor = null;
        // A null mbaseUrl fails here with NullPointerException rather than this message.
        if (mbaseUrl.isEmpty()) {
            throw new RuntimeException("baseURL can not be empty");
        }
        SDGAbstractHttpClient.baseUrl = mbaseUrl;
        this.authInterceptor = new AuthInterceptor(username, password);
        this.client = new OkHttpClient.Builder().addInterceptor(this.authInterceptor).connectTimeout(1L, TimeUnit.MINUTES).readTimeout(2L, TimeUnit.MINUTES).build();
        final g_2 gsonBuilder = new g_2().d(new ArrayAdapterFactory()).c(Double.TYPE, SDGAbstractHttpClient.doubleAdapter).c(Double.class, SDGAbstractHttpClient.doubleAdapter).c(Integer.TYPE, SDGAbstractHttpClient.intAdapter).c(Integer.class, SDGAbstractHttpClient.intAdapter).c(Boolean.class, SDGAbstractHttpClient.booleanAdapter).c(Boolean.TYPE, SDGAbstractHttpClient.booleanAdapter).c(Date.class, new DateDeserializer()).f().e();
        // This runs from the base constructor, before any subclass field initializers. An override
        // must not depend on subclass instance fields.
        final HashMap<Class, Object> extraAdapter = this.getExtraAdapters();
        if (extraAdapter != null) {
            for (final Class<?> classes : extraAdapter.keySet()) {
                gsonBuilder.c(classes, extraAdapter.get(classes));
            }
        }
        final f_2 gson = gsonBuilder.b();
        // Retrofit uses the first converter factory that accepts a type. The scalars factory
        // therefore gets String and primitive bodies before the gson-based converter does.
        this.retrofit = new Retrofit.Builder().baseUrl(SDGAbstractHttpClient.baseUrl).client(this.client).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(x3.a.a(gson)).build();
    }

    public <K> K createService(final Class<K> serviceClass) {
        return this.retrofit.create(serviceClass);
    }

    /**
     * Stored in the shared interceptor and applied to every later request. Reusing a key replaces
     * its value.
     */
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

    protected String getDateFormat() {
        return null;
    }

    /**
     * Returns null when getDateFormat is null. Dates then deserialize to null.
     */
    protected String[] getDateFormats() {
        if (this.getDateFormat() == null) {
            return null;
        }
        return new String[] { this.getDateFormat() };
    }

    private class DateDeserializer implements k_2<Date> {
        @Override
        public Date a(final l_2 json, final Type typeOfT, final j_2 context) throws p_2 {
            // getDateFormats is called up to three times per value, so overrides must return the
            // same formats each time.
            if (SDGAbstractHttpClient.this.getDateFormats() == null) {
                return null;
            }
            final String[] formats = SDGAbstractHttpClient.this.getDateFormats();
            // Formats are tried in order and the first successful parse wins.
            // SimpleDateFormat.parse accepts a matching prefix: "2020-01-02T10:00" parsed with
            // "yyyy-MM-dd" succeeds and drops the time. List the more specific formats first.
            for (int length = formats.length, i = 0; i < length; ++i) {
                final String format = formats[i];
                try {
                    // A new formatter is built for each attempt. Locale.US keeps month and day
                    // names independent of the device locale.
                    return new SimpleDateFormat(format, Locale.US).parse(json.d());
                }
                catch (ParseException ex) {}
            }
            // An empty formats array reaches this line directly, reporting "[]".
            throw new p_2("Unparseable date: \"" + json.d() + "\". Supported formats: " + Arrays.toString(SDGAbstractHttpClient.this.getDateFormats()));
        }
    }

    // Reads a single value, an object or an array of elements into a list.
    private final class ListAdapter<T> extends v_2<List<T>>
    {
        private Class<T> elementClass;

        public ListAdapter(final Class<T> elementClass) {
            this.elementClass = elementClass;
        }

        @Override
        public void d(final a1.c_2 writer, final List<T> arrayList) {
            final g_2 gsonBuilder = new g_2();
            gsonBuilder.d(new ArrayAdapterFactory());
            // The writing side is rebuilt on each call without the extra adapters. Each element is
            // written using its own runtime class.
            final f_2 gson = gsonBuilder.f().e().c(Double.TYPE, SDGAbstractHttpClient.doubleAdapter).c(Double.class, SDGAbstractHttpClient.doubleAdapter).c(Integer.TYPE, SDGAbstractHttpClient.intAdapter).c(Integer.class, SDGAbstractHttpClient.intAdapter).c(Boolean.class, SDGAbstractHttpClient.booleanAdapter).c(Boolean.TYPE, SDGAbstractHttpClient.booleanAdapter).c(Date.class, new DateDeserializer()).b();
            writer.l();
            for (final T t : arrayList) {
                gson.p(t, t.getClass(), writer);
            }
            writer.v();
        }

        @Override
        public List<T> b(final a1.a in) {
            final ArrayList<Object> list = new ArrayList<Object>();
            final g_2 gsonBuilder = new g_2().d(new ArrayAdapterFactory());
            final g_2 builder = gsonBuilder.f().e().c(Double.TYPE, SDGAbstractHttpClient.doubleAdapter).c(Double.class, SDGAbstractHttpClient.doubleAdapter).c(Integer.TYPE, SDGAbstractHttpClient.intAdapter).c(Integer.class, SDGAbstractHttpClient.intAdapter).c(Boolean.class, SDGAbstractHttpClient.booleanAdapter).c(Boolean.TYPE, SDGAbstractHttpClient.booleanAdapter).c(Date.class, new DateDeserializer());
            // Reading uses the extra adapters as well, so element types from getExtraAdapters are
            // read as the outer client would read them.
            final HashMap<Class, Object> extraAdapter = SDGAbstractHttpClient.this.getExtraAdapters();
            if (extraAdapter != null) {
                for (final Class<?> classes : extraAdapter.keySet()) {
                    builder.c(classes, extraAdapter.get(classes));
                }
            }
            final f_2 gson = builder.b();
            final a1.b_2 peek = in.e0();
            // A bare string, number, boolean or single object becomes a one-element list. An array
            // gives one entry per element. NULL is consumed and gives an empty list.
            if (peek != a1.b_2.STRING && peek != a1.b_2.NUMBER && peek != a1.b_2.BOOLEAN) {
                if (peek == a1.b_2.BEGIN_OBJECT) {
                    list.add(gson.f(in, this.elementClass));
                }
                else if (peek == a1.b_2.BEGIN_ARRAY) {
                    in.a();
                    while (in.z()) {
                        list.add(gson.f(in, this.elementClass));
                    }
                    in.p();
                }
                else if (peek == a1.b_2.NULL) {
                    in.V();
                }
            }
            else {
                list.add(gson.f(in, this.elementClass));
            }
            return (List<T>)list;
        }
    }

    private final class ArrayAdapterFactory implements w_2
    {
        private final String className;

        private ArrayAdapterFactory() {
            this.className = ArrayAdapterFactory.class.getName();
        }

        @Override
        public <T> v_2<T> b(final f_2 gson, final z0.a<T> type) {
            ListAdapter listAdapter = null;
            try {
                // Only List and ArrayList are handled. For every other type null is returned.
                if (type.c() == List.class || type.c() == ArrayList.class) {
                    // The element type comes from the first type argument. A raw List, or an
                    // element type that is itself parameterized such as List<List<X>>, fails the
                    // cast and ends up in the catch.
                    listAdapter = new ListAdapter((Class)((ParameterizedType)type.e()).getActualTypeArguments()[0]);
                }
            }
            catch (Exception ex) {
                Log.d(this.className, ex.getMessage());
            }
            return (v_2<T>)listAdapter;
        }
    }
}
