/*
 * Exercises SDGAbstractHttpClient end to end. Each test queues canned responses on a
 * MockWebServer, builds a client that points at it, calls through a Retrofit interface, and then
 * checks either the parsed Item or the request the server recorded. The helpers get and failure
 * queue one body and make one GET. sent queues an empty object and returns the body of the last
 * recorded request, so a test may make other calls before it. The server answers in queue order,
 * so each takeRequest matches the calls in the order they were made. Robolectric supplies
 * Android's Log, which the debug test reads through ShadowLog.
 */
package ae.belvatro.libraryuaepass.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

@RunWith(RobolectricTestRunner.class)
public class SDGAbstractHttpClientTest {
    static class Part {
        String name;
        Integer size;
    }

    /**
     * Pairs primitives with their boxed types so tests can tell a value read as null (boxed only)
     * from one read as a number or boolean; it also holds a Date, a List and an ArrayList of
     * nested objects for the list tests.
     */
    static class Item {
        int count;
        Integer boxed;
        double price;
        Double rate;
        boolean active;
        Boolean flag;
        Date when;
        List<String> tags;
        ArrayList<Part> parts;
    }

    interface Api {
        @GET("item")
        Call<Item> item();

        @POST("item")
        Call<Item> post(@Body Item item);

        @POST("parts")
        Call<String> parts(@Body List<Part> parts);

        @POST("text")
        Call<String> text(@Body String body);
    }

    /** A client as a caller writes one: two date formats, the more specific first. */
    static class Client extends SDGAbstractHttpClient {
        Client(String baseUrl, String user, String password) {
            super(baseUrl, user, password);
        }

        @Override
        protected String[] getDateFormats() {
            // Each text is tried against these patterns in turn and the first that parses wins:
            // "2020-01-02T10:30" is taken by the first, and "02/01/2020", which the first rejects,
            // falls to the second.
            return new String[] { "yyyy-MM-dd'T'HH:mm", "dd/MM/yyyy" };
        }
    }

    /**
     * As a JUnit rule the server starts before each test and shuts down after it, so every test
     * gets a fresh port and an empty queue.
     */
    @Rule
    public final MockWebServer server = new MockWebServer();

    /**
     * The password is always "b", so the Basic value that the auth test expects is built from user
     * a and password b; a null user gives a client that sends no credentials.
     */
    Client client(String user) {
        return new Client(server.url("/").toString(), user, "b");
    }

    Api api() {
        return client("a").createService(Api.class);
    }

    /**
     * Queues the body before making the call, because the server answers requests in queue order;
     * the status is 200, so body() holds the parsed Item.
     */
    Item get(SDGAbstractHttpClient client, String json) throws IOException {
        server.enqueue(new MockResponse().setBody(json));
        return client.createService(Api.class).item().execute().body();
    }

    Item get(String json) throws IOException {
        return get(client("a"), json);
    }

    Exception failure(String json) {
        server.enqueue(new MockResponse().setBody(json));
        // Shows that a parse error escapes execute() as a JsonParseException instead of turning
        // into an unsuccessful Response.
        return assertThrows(JsonParseException.class, () -> api().item().execute());
    }

    /** The body that call sends; the requests before it are skipped. */
    String sent(Call<?> call) throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        call.execute();
        RecordedRequest last = null;
        // takeRequest with a zero timeout gives null once nothing is left, so the loop drains
        // every earlier request and keeps only the last.
        for (RecordedRequest request; (request = server.takeRequest(0, TimeUnit.SECONDS)) != null; ) {
            last = request;
        }
        return last.getBody().readUtf8();
    }

    static Date date(String text) throws Exception {
        // Builds the expected Date with a fixed pattern and the US locale, independent of the
        // client's own formats.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(text);
    }

    @Test
    public void callsCarryBasicAuthOnlyWithUserAndPassword() throws Exception {
        get("{}");
        get(client(null), "{}");
        // Requests come back in order: the first, from user a, carries Basic credentials; the
        // second, from a client with a null user, has no Authorization header at all.
        assertEquals("Basic YTpi", server.takeRequest().getHeader("Authorization"));
        assertNull(server.takeRequest().getHeader("Authorization"));
        Exception e = assertThrows(RuntimeException.class, () -> new Client("", "a", "b"));
        assertEquals("baseURL can not be empty", e.getMessage());
    }

    @Test
    public void aSlowAnswerOutlastsOkHttpsTenSecondDefault() throws Exception {
        // An 11-second wait for the headers is longer than OkHttp's default 10-second read
        // timeout, so this passes only if the client sets a longer one.
        server.enqueue(new MockResponse().setBody("{\"count\":1}").setHeadersDelay(11, TimeUnit.SECONDS));
        assertEquals(1, api().item().execute().body().count);
    }

    @Test
    public void anUnreachableServerFailsTheCallWithIOException() throws Exception {
        Api api = api();
        // The service is built before shutdown, so the connection is tried only at execute(),
        // which then fails with an IOException rather than an HTTP status.
        server.shutdown();
        assertThrows(IOException.class, () -> api.item().execute());
    }

    @Test
    public void addedHeadersGoWithEveryLaterRequestUntilCleared() throws Exception {
        Client client = client("a");
        client.addHeader("X-Lang", "en");
        // A second addHeader with the same name replaces the value instead of adding one, so only
        // "ar" is sent; a null value sends no header at all.
        client.addHeader("X-Lang", "ar");
        client.addHeader("X-None", null);
        get(client, "{}");
        get(client, "{}");
        // Clearing affects only requests made afterwards; the two earlier requests already carried
        // X-Lang.
        client.clearHeaders();
        get(client, "{}");
        RecordedRequest first = server.takeRequest();
        assertEquals(Arrays.asList("ar"), first.getHeaders().values("X-Lang"));
        assertNull(first.getHeader("X-None"));
        assertEquals("ar", server.takeRequest().getHeader("X-Lang"));
        assertNull(server.takeRequest().getHeader("X-Lang"));
    }

    @Test
    public void numbersReadFromNumbersOrStringsAndAreWrittenAsNumbersOrNull() throws Exception {
        // The string "42" reads into an int as 42, an explicit null and the empty string "" both
        // give null for boxed fields, and plain numbers and booleans read as usual.
        Item item = get("{\"boxed\":null,\"count\":\"42\",\"price\":2.5,\"rate\":\"\",\"active\":true}");
        assertEquals(42, item.count);
        assertNull(item.boxed);
        assertEquals(2.5, item.price, 0);
        assertNull(item.rate);
        assertTrue(item.active);
        item.flag = true;
        item.tags = new ArrayList<>();
        item.parts = new ArrayList<>();
        String body = sent(api().post(item));
        // On the way out, nulls are written explicitly ("rate":null) rather than left out, and
        // numbers stay numbers even when they were read from strings.
        assertTrue(body, body.startsWith("{\"count\":42,\"boxed\":null,\"price\":2.5,\"rate\":null,\"active\":true,\"flag\":true,"));
    }

    @Test
    public void booleansReadFromBooleansNumbersAndTheText1() throws Exception {
        // The text "1" and any nonzero number (here 2) read as true.
        Item one = get("{\"flag\":\"1\",\"active\":2}");
        assertEquals(Boolean.TRUE, one.flag);
        assertTrue(one.active);
        // Only the text "1" counts as true, so the text "true" reads as FALSE; the number 0 reads
        // as false.
        Item two = get("{\"flag\":\"true\",\"active\":0}");
        assertEquals(Boolean.FALSE, two.flag);
        assertFalse(two.active);
        // A JSON null gives null for a Boolean; it does not give false.
        Item three = get("{\"flag\":null,\"active\":true}");
        assertNull(three.flag);
        assertTrue(three.active);
    }

    @Test
    public void valuesThatDoNotParseFail() {
        // "4.5" for an int is not truncated: the read fails, with a NumberFormatException as the
        // cause.
        assertTrue(failure("{\"count\":\"4.5\"}").getCause() instanceof NumberFormatException);
        assertTrue(failure("{\"flag\":{}}").getMessage().contains("Expected BOOLEAN or NUMBER but was BEGIN_OBJECT"));
        // The message lists the subclass's patterns in the order they were tried.
        assertEquals("Unparseable date: \"soon\". Supported formats: [yyyy-MM-dd'T'HH:mm, dd/MM/yyyy]",
                failure("{\"when\":\"soon\"}").getMessage());
    }

    @Test
    public void datesUseTheFirstOfTheSubclassFormatsThatParses() throws Exception {
        // The first pattern keeps the time, 10:30; the second, which has no time fields, gives
        // midnight of the same day.
        assertEquals(date("2020-01-02 10:30"), get("{\"when\":\"2020-01-02T10:30\"}").when);
        assertEquals(date("2020-01-02 00:00"), get("{\"when\":\"02/01/2020\"}").when);
        String url = server.url("/").toString();
        SDGAbstractHttpClient single = new SDGAbstractHttpClient(url, "a", "b") {
            @Override
            protected String getDateFormat() {
                return "yyyy-MM-dd";
            }
        };
        // A subclass that overrides only getDateFormat has its one pattern used.
        assertEquals(date("2020-01-02 00:00"), get(single, "{\"when\":\"2020-01-02\"}").when);
        // With neither method overridden, a date field reads as null instead of failing.
        assertNull(get(new SDGAbstractHttpClient(url, "a", "b") {}, "{\"when\":\"2020-01-02\"}").when);
    }

    @Test
    public void listsTakeAnArrayASingleValueOrNullAndAreWrittenAsArrays() throws Exception {
        // A single object where a list is expected becomes a one-element list, as "parts" shows
        // here.
        Item many = get("{\"tags\":[\"x\",\"y\"],\"parts\":{\"name\":\"p\"}}");
        assertEquals(Arrays.asList("x", "y"), many.tags);
        assertEquals(1, many.parts.size());
        assertEquals("p", many.parts.get(0).name);
        // A single string becomes a one-element list, and null becomes an empty list, not null;
        // count after them still reads, so the element type's reading is not disturbed.
        Item single = get("{\"tags\":\"x\",\"parts\":null,\"count\":1}");
        assertEquals(Arrays.asList("x"), single.tags);
        assertTrue(single.parts.isEmpty());
        assertEquals(1, single.count);
        // A list body is written as a JSON array, with the null size written out.
        assertEquals("[{\"name\":\"p\",\"size\":null}]", sent(api().parts(many.parts)));
        many.parts.add(null);
        many.tags = null;
        String body = sent(api().post(many));
        // A null element is written as null inside the array, and a null list is written as null,
        // not as [].
        assertTrue(body, body.contains("\"tags\":null,\"parts\":[{\"name\":\"p\",\"size\":null},null]"));
    }

    @Test
    public void extraAdaptersComeAfterTheBuiltInOnesAndReachListElements() throws Exception {
        SDGAbstractHttpClient client = new SDGAbstractHttpClient(server.url("/").toString(), "a", "b") {
            @Override
            protected HashMap<Class, Object> getExtraAdapters() {
                HashMap<Class, Object> adapters = new HashMap<>();
                // Multiplying by 10 makes it visible which reader ran: boxed 2 becomes 20 and the
                // nested size 3 becomes 30, so the extra adapter wins over the built-in Integer
                // handling, also for list elements.
                adapters.put(Integer.class, (JsonDeserializer<Integer>) (json, type, context) -> json.getAsInt() * 10);
                return adapters;
            }
        };
        Item item = get(client, "{\"boxed\":2,\"parts\":[{\"size\":3}]}");
        assertEquals(Integer.valueOf(20), item.boxed);
        assertEquals(Integer.valueOf(30), item.parts.get(0).size);
    }

    @Test
    public void aStringCallGetsTheBodyAsText() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"count\":1}"));
        // A String return type yields the raw JSON text unparsed, and a String body is sent as is,
        // without JSON quotes.
        assertEquals("{\"count\":1}", api().text("hi").execute().body());
        assertEquals("hi", server.takeRequest().getBody().readUtf8());
    }

    @Test
    public void debugLogsEachRequestAndResponseBody() throws Exception {
        server.enqueue(new MockResponse().setBody("quiet"));
        api().text("hush").execute();
        // Nothing is logged while debug is off.
        assertTrue(ShadowLog.getLogsForTag("SDGHTTPRequest:").isEmpty());
        // debug is a static flag shared by every client, so the finally block resets it; otherwise
        // later tests would log too.
        AuthInterceptor.debug = true;
        try {
            server.enqueue(new MockResponse().setBody("pong"));
            api().text("ping").execute();
        }
        finally {
            AuthInterceptor.debug = false;
        }
        // The request body and the response body are logged under separate tags.
        assertEquals("ping", ShadowLog.getLogsForTag("SDGHTTPRequest:").get(0).msg);
        assertEquals("pong", ShadowLog.getLogsForTag("SDGHTTPResponse:").get(0).msg);
    }

    @Test
    public void theTransformerRewritesOnlyA200sTrimmedBody() throws Exception {
        Client client = client("a");
        // Joins the URL and the body so the test can check both arguments at once.
        client.setBodyTransformer((url, body) -> url + "|" + body);
        server.enqueue(new MockResponse().setBody(" ok \n"));
        server.enqueue(new MockResponse().setResponseCode(500).setBody(" bad "));
        Api api = client.createService(Api.class);
        // The body " ok \n" is trimmed to "ok" before the transformer sees it, and the transformer
        // gets the full request URL.
        assertEquals(server.url("/text") + "|ok", api.text("x").execute().body());
        Response<String> failed = api.text("x").execute();
        // A 500 response skips the transformer, and its error body keeps its spaces.
        assertEquals(" bad ", failed.errorBody().string());
    }

    @Test
    public void theHeaderProviderIsAskedOnEveryRequest() throws Exception {
        Client client = client("a");
        ConcurrentHashMap<String, String> headers = new ConcurrentHashMap<>();
        // The provider is asked on each request, so changing the map between calls changes the
        // header: t1 on the first request, t2 on the second.
        client.setExtraHeaders(() -> headers);
        headers.put("X-Token", "t1");
        get(client, "{}");
        headers.put("X-Token", "t2");
        get(client, "{}");
        assertEquals("t1", server.takeRequest().getHeader("X-Token"));
        assertEquals("t2", server.takeRequest().getHeader("X-Token"));
    }
}
