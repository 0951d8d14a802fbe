package a3;

/** Stand-in for the state a library view binder shows (obfuscated name). */
public class ViewState {
}
