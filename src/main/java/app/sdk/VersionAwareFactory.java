/*
 * Returns a c_2 when O3.a_2.a holds a value below 34, otherwise a V3.a_2, including when it is
 * null.
 */
package app.sdk;

import U3.c_2;
import U3.e_2;

public class VersionAwareFactory extends N3.b_2 {
    @Override
    public final e_2 b() {
        Integer sdkInt = O3.a_2.a;
        if (sdkInt != null && sdkInt < 34) {
            return new c_2();
        }
        return new V3.a_2();
    }
}
