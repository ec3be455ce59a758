/*
 * Callback set through setBodyTransformer; its return value replaces the response text a call
 * yields.
 */
package ae.belvatro.libraryuaepass.network;

/**
 * Rewrites the body of a 200 response before the caller receives it. AuthInterceptor passes the
 * request's URL and the trimmed body.
 */
public interface ResponseTransformer
{
    String transform(String url, String body);
}
