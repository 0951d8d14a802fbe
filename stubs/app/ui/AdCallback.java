package app.ui;

// Stand-in for gms ads internal callback.
public class AdCallback {
}
