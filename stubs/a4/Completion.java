package a4;

/**
 * Stand-in for a completer of a library future (obfuscated): complete(value) sets its result
 * once and says whether this call did.
 */
public class Completion {
    private boolean done;
    public Object value;

    public synchronized boolean complete(Object result) {
        if (done) {
            return false;
        }
        done = true;
        value = result;
        return true;
    }
}
