package app.view;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/**
 * Stand-in for androidx.core.view.ContentInfoCompat: content to insert (clip, source, link,
 * extras), wrapping the framework's ContentInfo where there is one.
 */
public final class ContentPayload {
    public final ContentInfo info;
    public final ClipData clip;
    public final int source;
    public final Uri link;
    public final Bundle extras;

    public ContentPayload(ContentInfo info) {
        this.info = info;
        this.clip = info.getClip();
        this.source = info.getSource();
        this.link = info.getLinkUri();
        this.extras = info.getExtras();
    }

    public ContentPayload(ClipData clip, int source, Uri link, Bundle extras) {
        this.info = null;
        this.clip = clip;
        this.source = source;
        this.link = link;
        this.extras = extras;
    }
}
