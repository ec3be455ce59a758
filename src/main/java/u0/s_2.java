package u0;

import java.lang.reflect.Type;

/** Gson's JsonSerializer: a() serialize. Nothing registers one. */
public interface s_2<T>
{
    l_2 a(T src, Type typeOfSrc, r_2 context);
}
