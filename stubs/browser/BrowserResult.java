// Stand-in for androidx.media.MediaBrowserServiceCompat.Result<List<MediaItem>>: the reply to one
// children request; detach() defers it, sendResult() delivers it once.
package browser;

import android.support.v4.media.MediaBrowserCompat$MediaItem;

import java.util.List;

public abstract class BrowserResult {
    final Object debug;
    private boolean detached, sent;

    public BrowserResult(Object debug) { this.debug = debug; }

    public void detach() {
        if (detached) throw new IllegalStateException("detach() called when detach() had already been called for: " + debug);
        if (sent) throw new IllegalStateException("detach() called when sendResult() had already been called for: " + debug);
        detached = true;
    }

    public void sendResult(List<MediaBrowserCompat$MediaItem> list) {
        if (sent) throw new IllegalStateException("sendResult() called when either sendResult() or sendError() had already been called for: " + debug);
        sent = true;
        onResultSent(list);
    }

    public boolean isDone() { return detached || sent; }

    protected abstract void onResultSent(List<MediaBrowserCompat$MediaItem> list);
}
