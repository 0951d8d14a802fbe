package com.google.android.gms.common.api.internal;

// Stand-in for gms common BasePendingResult.
public class BasePendingResult {
}
