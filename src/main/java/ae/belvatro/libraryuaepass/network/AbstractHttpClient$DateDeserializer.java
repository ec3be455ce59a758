package ae.belvatro.libraryuaepass.network;

import java.lang.reflect.Type;
import java.util.Date;

import u0.j_2;
import u0.k_2;
import u0.l_2;

/**
 * Implements the three-argument callback; none of json, typeOfT or context is read.
 */
class AbstractHttpClient$DateDeserializer implements k_2<Date> {
    // Always throws a NullPointerException.
    @Override
    public Date a(l_2 json, Type typeOfT, j_2 context) {
        throw null;
    }
}
