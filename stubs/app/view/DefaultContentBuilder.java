package app.view;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

/** Stand-in for ContentInfoCompat.BuilderCompatImpl (before API 31): collects the parts. */
public final class DefaultContentBuilder implements ContentBuilder {
    public ClipData clip;
    public int source;
    private Uri link;
    private Bundle extras;

    @Override
    public void setLink(Uri link) {
        this.link = link;
    }

    @Override
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public ContentPayload build() {
        return new ContentPayload(clip, source, link, extras);
    }
}
