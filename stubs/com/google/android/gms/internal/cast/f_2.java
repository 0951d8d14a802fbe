package com.google.android.gms.internal.cast;

// Stand-in for com.google.android.gms.cast.framework.SessionProvider (List<f_2> getAdditionalSessionProviders).
public class f_2 {
}
