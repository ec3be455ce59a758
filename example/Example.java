// The library's example: java example/Example.java URL USER PASSWORD, on the build's class path.
import ae.belvatro.libraryuaepass.network.SDGAbstractHttpClient;

import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public class Example {
    /**
     * Overrides only getDateFormat, so dates are read with the single pattern yyyy-MM-dd; with no
     * override, a date field comes back null.
     */
    static class Client extends SDGAbstractHttpClient {
        Client(String baseUrl, String user, String password) {
            super(baseUrl, user, password);
        }

        @Override
        protected String getDateFormat() {
            return "yyyy-MM-dd";
        }
    }

    static class Line {
        String name;
    }

    static class Order {
        Integer quantity;
        Double price;
        Double discount;
        Boolean paid;
        Date due;
        List<Line> lines;
    }

    interface Api {
        @GET("headers")
        Call<String> headers();

        @POST("orders")
        Call<Order> order(@Body String json);
    }

    /** The body of a call that works; for one that fails, prints the error and gives null. */
    static <T> T run(Call<T> call) {
        try {
            Response<T> response = call.execute();
            if (response.isSuccessful()) {
                return response.body();
            }
            // Reached for any status outside 200–299, where body() is null; the catch covers an
            // unreachable server and values that fail to parse.
            System.out.println("error: HTTP " + response.code());
        }
        catch (Exception e) {
            System.out.println("error: " + e);
        }
        return null;
    }

    public static void main(String[] args) {
        // The arguments are URL, user and password; an empty URL makes the constructor throw.
        Client client = new Client(args[0], args[1], args[2]);
        // Goes with every later request from this client until clearHeaders is called.
        client.addHeader("X-Client", "example");
        Api api = client.createService(Api.class);
        String headers = run(api.headers());
        if (headers != null) {
            System.out.println("headers the server saw: " + headers);
        }
        // The text is sent as is; if the server returns it, "3" reads as quantity 3, "9.5" as
        // price 9.5, the empty discount as null, "1" as paid true, and the single lines object as
        // a one-element list.
        Order order = run(api.order("{\"quantity\":\"3\",\"price\":\"9.5\",\"discount\":\"\",\"paid\":\"1\","
                + "\"due\":\"2026-12-31\",\"lines\":{\"name\":\"tea\"}}"));
        if (order != null) {
            System.out.println("order: quantity " + order.quantity + ", price " + order.price + ", discount "
                    + order.discount + ", paid " + order.paid + ", due " + order.due + ", lines "
                    + order.lines.size() + " (" + order.lines.get(0).name + ")");
        }
    }
}
