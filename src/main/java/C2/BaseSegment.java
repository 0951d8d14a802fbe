/*
 * Holds one URL and the two header values sent with it, all final and set once in the constructor.
 */
package C2;

/**
 * One request of a stream: the URL with the User-Agent and Referer to send, and how long to wait
 * before it is tried again.
 */
public class BaseSegment {

    public final String url;
    public final String userAgent;
    public final String referer;

    public BaseSegment(String url, String userAgent, String referer) {
        this.url = url;
        this.userAgent = userAgent;
        this.referer = referer;
    }

    /**
     * Returns the same 1000 for every segment, whatever its url or headers.
     */
    public long getRetryDelay() {
        return 1000L;
    }
}
