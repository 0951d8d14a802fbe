package com.google.android.gms.cast;

// Stand-in for com.google.android.gms.cast.LaunchOptions.
public class LaunchOptions {
}
