package a4;

/**
 * Stand-in for a completer of a library future under another obfuscated name (app.futures.Callback
 * does the work): complete(value) sets its result once.
 */
public class Completion extends app.futures.Callback {
    public boolean complete(Object result) {
        return set(result);
    }
}
