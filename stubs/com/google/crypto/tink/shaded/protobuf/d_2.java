package com.google.crypto.tink.shaded.protobuf;

// Stand-in for datatransport CctTransportBackend.HttpResponse (R8-repackaged into tink pkg).
public class d_2 {
}
