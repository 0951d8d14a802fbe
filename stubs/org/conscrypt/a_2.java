package org.conscrypt;

// Stand-in for LocaleList.get(0), which the shrinker moved out of line into the Conscrypt package.
public class a_2 {
    public static java.util.Locale k(android.os.LocaleList locales) {
        return locales.get(0);
    }
}
