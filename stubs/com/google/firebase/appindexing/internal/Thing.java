package com.google.firebase.appindexing.internal;

// Stand-in for Firebase App Indexing's Thing: one indexed item (properties, metadata, URL, type).
public class Thing {
    public final android.os.Bundle properties;
    public final u3.h_2 metadata;
    public final String url;
    public final String type;

    public Thing(android.os.Bundle properties, u3.h_2 metadata, String url, String type) {
        this.properties = properties;
        this.metadata = metadata;
        this.url = url;
        this.type = type;
    }
}
