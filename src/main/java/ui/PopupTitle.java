/*
 * Header view for popups. It inflates popup_title_content into itself and keeps handles to the
 * title, the subtitle and an optional recording-extension line. The title can come from XML
 * attribute 0, and the setters show or hide each secondary line based on its content, so empty
 * lines take no space.
 */
package ui;

import app.ui.AttributeIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.media.effects.StringUtils;
import com.solnera.vradio.R;

public final class PopupTitle extends FrameLayout {

    public TextView recordingExtension;

    public TextView subtitle;

    public TextView title;

    public ViewGroup extensionContainer;

    public PopupTitle(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.title = null;
        this.subtitle = null;
        this.extensionContainer = null;
        this.recordingExtension = null;
        // Inflating with attachToRoot true must come before the findViewById calls, which search
        // the inflated children.
        LayoutInflater.from(context).inflate(R.layout.popup_title_content, this, true);
        this.title = findViewById(R.id.popup_title_text);
        this.subtitle = findViewById(R.id.popup_title_subtitle);
        this.extensionContainer = findViewById(R.id.extension_container);
        this.recordingExtension = findViewById(R.id.recording_extension);
        if (attributeSet != null) {
            TypedArray typedArrayObtainStyledAttributes = context.getTheme().obtainStyledAttributes(attributeSet, AttributeIds.attrIdsSingle, 0, 0);
            try {
                this.title.setText(typedArrayObtainStyledAttributes.getString(0));
            } finally {
                typedArrayObtainStyledAttributes.recycle();
            }
        }
    }

    /**
     * Null hides both the container and its text (GONE). Any non-null value, even an empty one,
     * shows them.
     */
    public void setRecordingExtension(CharSequence charSequence) {
        int i = 0;
        if (charSequence == null) {
            i = 8;
        }
        this.extensionContainer.setVisibility(i);
        this.recordingExtension.setVisibility(i);
        this.recordingExtension.setText(charSequence);
    }

    /**
     * The text is set first. The line is then set GONE whenever StringUtils.isEmpty reports the
     * value empty.
     */
    public void setSubtitle(CharSequence charSequence) {
        this.subtitle.setText(charSequence);
        this.subtitle.setVisibility(StringUtils.isEmpty(charSequence) ? 8 : 0);
    }

    public void setTitle(int i) {
        this.title.setText(i);
    }

    public void setTitle(CharSequence charSequence) {
        this.title.setText(charSequence);
    }
}
