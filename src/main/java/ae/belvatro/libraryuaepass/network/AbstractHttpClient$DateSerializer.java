package ae.belvatro.libraryuaepass.network;

import java.lang.reflect.Type;
import java.util.Date;

import u0.l_2;
import u0.r_2;
import u0.s_2;

/**
 * Implements the three-argument callback; neither date, typeOfSrc nor context is read.
 */
class AbstractHttpClient$DateSerializer implements s_2<Date> {
    // Always throws a NullPointerException.
    @Override
    public l_2 a(Date date, Type typeOfSrc, r_2 context) {
        throw null;
    }
}
