/*
 * Wraps one result object so it can be passed unchanged to each callback.
 */
package events;

/** A result that TaskRunner (kind 12) hands to each of a list of ActivityResultCallbacks. */
public final class ResultEvent {
    public final Object result;

    public ResultEvent(Object result) {
        this.result = result;
    }
}
