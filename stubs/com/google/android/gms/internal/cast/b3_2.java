package com.google.android.gms.internal.cast;

// Stand-in for cast internal protobuf-lite message/exception type.
public class b3_2 {
}
