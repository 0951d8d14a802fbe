package androidx.core.view;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/**
 * Stand-in for androidx.core.view.ContentInfoCompat: content to insert (clip, source, link,
 * extras), wrapping the framework's ContentInfo where there is one.
 */
public final class ContentInfoCompat {
    public final ContentInfo info;
    public final ClipData clip;
    public final int source;
    public final Uri link;
    public final Bundle extras;

    public ContentInfoCompat(ContentInfo info) {
        this.info = info;
        this.clip = info.getClip();
        this.source = info.getSource();
        this.link = info.getLinkUri();
        this.extras = info.getExtras();
    }

    public ContentInfoCompat(ClipData clip, int source, Uri link, Bundle extras) {
        this.info = null;
        this.clip = clip;
        this.source = source;
        this.link = link;
        this.extras = extras;
    }

    /** ContentInfoCompat.BuilderCompat: what ContentInfoCompat.Builder hands its work to. */
    public interface BuilderCompat {
        void setLinkUri(Uri link);

        void setExtras(Bundle extras);

        ContentInfoCompat build();
    }

    /** ContentInfoCompat.BuilderCompatImpl (before API 31): collects the parts. */
    public static final class BuilderCompatImpl implements BuilderCompat {
        public ClipData clip;
        public int source;
        private Uri link;
        private Bundle extras;

        @Override
        public void setLinkUri(Uri link) {
            this.link = link;
        }

        @Override
        public void setExtras(Bundle extras) {
            this.extras = extras;
        }

        @Override
        public ContentInfoCompat build() {
            // Any clip and source pass, and no flags are kept; the library's builder throws on a
            // null clip or a source outside its defined range.
            return new ContentInfoCompat(clip, source, link, extras);
        }
    }
}
