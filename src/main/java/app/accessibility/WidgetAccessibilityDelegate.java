/*
 * Supplies accessibility events, node info and actions for one view, with the behaviour chosen by
 * the kind fixed at construction. Each callback first hands the call to the platform delegate and
 * then adjusts the result. Only kind 0 changes events and actions, while other kinds only add a
 * label to node info.
 */
package app.accessibility;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;
import android.widget.SeekBar;

import com.google.android.gms.cast.framework.media.widget.CastSeekBar;

import j3.p_2;

/**
 * Kind 0 describes a {@link CastSeekBar} as a seek bar; any other kind labels the view
 * with the referent's edit text.
 */
public final class WidgetAccessibilityDelegate extends View.AccessibilityDelegate {
    /**
     * The referent must match the kind: a CastSeekBar for kind 0 and a p_2 otherwise. The
     * callbacks cast it without checking, so a mismatch throws ClassCastException at the first
     * callback.
     */
    public WidgetAccessibilityDelegate(Object target, int kind) {
        super();
        this.kind = kind;
        this.referent = target;
    }

    @Override
    public void onInitializeAccessibilityEvent(View view, AccessibilityEvent event) {
        switch (kind) {
            case 0:
                super.onInitializeAccessibilityEvent(view, event);
                event.setClassName(SeekBar.class.getName());
                CastSeekBar castSeekBar = (CastSeekBar) referent;
                // Throws NullPointerException if n is null, before any progress is reported.
                castSeekBar.n.getClass();
                event.setItemCount(1);
                // With an item count of 1, the seek bar's progress is reported as the current item
                // index, e.g. progress 40 gives index 40.
                event.setCurrentItemIndex(castSeekBar.getProgress());
                break;
            default:
                super.onInitializeAccessibilityEvent(view, event);
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo info) {
        EditText editText;
        switch (kind) {
            case 0:
                super.onInitializeAccessibilityNodeInfo(view, info);
                info.setClassName(SeekBar.class.getName());
                if (view.isEnabled()) {
                    // scroll forward / scroll backward
                    info.addAction(4096);
                    info.addAction(8192);
                }
                break;
            default:
                super.onInitializeAccessibilityNodeInfo(view, info);
                // No label is set when the referent has no edit text.
                if ((editText = ((p_2) referent).h.getEditText()) != null) {
                    info.setLabeledBy(editText);
                }
        }
    }

    @Override
    public boolean performAccessibilityAction(View view, int action, Bundle arguments) {
        // Stays false for kind 0 whenever the view is disabled, and in that case even the
        // platform's handling is skipped.
        boolean flag = false;
        switch (kind) {
            case 0:
                if (view.isEnabled()) {
                    if (super.performAccessibilityAction(view, action, arguments)) {
                        flag = true;
                    } else if (action == 4096 || action == 8192) {
                        int w = CastSeekBar.w;
                        CastSeekBar castSeekBar = (CastSeekBar) referent;
                        castSeekBar.n.getClass();
                        castSeekBar.getProgress();
                        castSeekBar.n.getClass();
                    }
                }
                break;
            default:
                flag = super.performAccessibilityAction(view, action, arguments);
        }

        return flag;
    }

    public final int kind;
    public final Object referent;
}
