package org.conscrypt;

// Stand-in for LocaleList.get(0), which the shrinker moved out of line into the Conscrypt package.
// Robolectric loads org.conscrypt classes outside its sandbox, where android.os.LocaleList is not
// the sandbox's class, so the list is taken as an Object and read by reflection.
public class a_2 {
    public static java.util.Locale k(Object locales) {
        try {
            return (java.util.Locale) locales.getClass().getMethod("get", int.class).invoke(locales, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
