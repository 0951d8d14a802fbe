package androidx.core.view.inputmethod;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

/** Stand-in for androidx.core.view.inputmethod.InputContentInfoCompat: impl holds the content. */
public final class InputContentInfoCompat {
    public final InputContentInfoCompatApi25Impl impl;

    /**
     * Takes the implementation object directly, unlike the library, whose public constructor takes
     * the content URI, description and link URI.
     */
    public InputContentInfoCompat(InputContentInfoCompatApi25Impl impl) {
        this.impl = impl;
    }

    /**
     * InputContentInfoCompat.InputContentInfoCompatApi25Impl: the API 25+ implementation, over the
     * framework's InputContentInfo.
     */
    public static final class InputContentInfoCompatApi25Impl {
        private final InputContentInfo info;

        public InputContentInfoCompatApi25Impl(InputContentInfo info) {
            this.info = info;
        }

        public Uri getContentUri() {
            return info.getContentUri();
        }

        public ClipDescription getDescription() {
            return info.getDescription();
        }

        public Uri getLinkUri() {
            return info.getLinkUri();
        }

        public void requestPermission() {
            info.requestPermission();
        }

        public Object unwrap() {
            return info;
        }
    }
}
