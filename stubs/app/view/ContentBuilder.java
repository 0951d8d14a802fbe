package app.view;

import android.net.Uri;
import android.os.Bundle;

/** Stand-in for androidx.core.view.ContentInfoCompat.Builder. */
public interface ContentBuilder {
    void setLink(Uri link);

    void setExtras(Bundle extras);

    ContentPayload build();
}
