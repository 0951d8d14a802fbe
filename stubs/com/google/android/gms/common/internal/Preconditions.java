package com.google.android.gms.common.internal;

// Stand-in for Play services' Preconditions (checkMainThread, checkNotNull).
public class Preconditions {
    public static void checkMainThread(String message) {
        y_2.b(message);
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }

    public static <T> T checkNotNull(T value, Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }
}
