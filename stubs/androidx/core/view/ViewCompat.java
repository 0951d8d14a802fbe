package androidx.core.view;

import android.view.View;

/** Stand-in for androidx.core.view.ViewCompat: animate and performReceiveContent. */
public final class ViewCompat {
    private ViewCompat() {
    }

    public static ViewPropertyAnimatorCompat animate(View view) {
        return new ViewPropertyAnimatorCompat(view);
    }

    /**
     * Hands the content to the view's own receiver (API 31+, where it wraps a ContentInfo) and
     * returns what the view did not take; before that, or without a ContentInfo, a text view
     * pastes the clip's text itself.
     */
    public static ContentInfoCompat performReceiveContent(View view, ContentInfoCompat payload) {
        if (payload.info != null) {
            android.view.ContentInfo rest = view.performReceiveContent(payload.info);
            return rest == null ? null : new ContentInfoCompat(rest);
        }
        // A listener set with setOnReceiveContentListener is never asked here; before API 31 the
        // library passes the content to it first.
        if (view instanceof android.widget.TextView && payload.clip != null) {
            android.widget.TextView text = (android.widget.TextView) view;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < payload.clip.getItemCount(); i++) {
                CharSequence item = payload.clip.getItemAt(i).coerceToText(view.getContext());
                if (item != null) {
                    // Items run together with nothing between them; the library's text receiver
                    // puts a line break between pasted items.
                    sb.append(item);
                }
            }
            if (sb.length() > 0) {
                int start = Math.max(0, text.getSelectionStart());
                int end = Math.max(start, text.getSelectionEnd());
                android.text.Editable editable = text.getEditableText();
                if (editable != null) {
                    editable.replace(start, end, sb);
                    return null;
                }
            }
        }
        return payload;
    }
}
