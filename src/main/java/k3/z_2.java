package k3;

/**
 * okhttp3.Interceptor; c0_2.b_2 registers it as a real one. z_2.a is its Chain: a() request, b()
 * proceed.
 */
public interface z_2
{
    h0_2 a(z_2.a chain);

    interface a
    {
        f0_2 a();

        h0_2 b(f0_2 request);
    }
}
