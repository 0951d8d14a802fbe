package com.google.crypto.tink.shaded.protobuf;

// Stand-in for datatransport's CCT HttpResponse (the shrinker moved it into this package): the
// status code, the redirect address (or null) and the wait before the next request.
public class d_2 {
    public final int code;
    public final java.net.URL redirectUrl;
    public final long nextRequestMillis;

    public d_2(int code, java.net.URL redirectUrl, long nextRequestMillis) {
        this.code = code;
        this.redirectUrl = redirectUrl;
        this.nextRequestMillis = nextRequestMillis;
    }
}
