package com.google.firebase.appindexing.internal;

// Stand-in for Firebase App Indexing Thing.
public class Thing {
}
