/*
 * Horizontal troubleshooting row showing a title, a status icon and a status line that switch
 * between an issue state and an OK state. The issue and OK texts and optional colours come from
 * XML, and setHasIssue or showIssue then set the icon, tint and text. The row is clickable and
 * focusable only while an issue is shown, and performClick swallows clicks otherwise.
 */
package ui;

import app.ui.AttributeIds;


import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.solnera.vradio.R;

public final class TroubleshootingItemView extends LinearLayout {

    /**
     * Starts false, so a new row is neither clickable nor focusable.
     */
    public boolean hasIssue = false;

    public String issueText;

    public String okText;

    public ImageView statusIcon = null;

    public TextView statusText = null;

    public TroubleshootingItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(0);
        setClickable(this.hasIssue);
        setFocusable(this.hasIssue);
        setBackground(context.getDrawable(R.drawable.bg_troubleshooting_item));
        LayoutInflater.from(context).inflate(R.layout.troubleshooting_item_content, this, true);
        this.statusIcon = findViewById(R.id.tile_icon);
        TextView textView = findViewById(R.id.title_edit);
        this.statusText = findViewById(R.id.status_text);
        if (attributeSet != null) {
            TypedArray typedArrayObtainStyledAttributes = context.getTheme().obtainStyledAttributes(attributeSet, AttributeIds.attrIdsPlayback, 0, 0);
            try {
                textView.setText(typedArrayObtainStyledAttributes.getString(3));
                // Colour 0 means the attribute is absent or transparent. In that case the layout's
                // own colour is kept.
                int color = typedArrayObtainStyledAttributes.getColor(4, 0);
                if (color != 0) {
                    textView.setTextColor(color);
                }
                int color2 = typedArrayObtainStyledAttributes.getColor(2, 0);
                if (color2 != 0) {
                    this.statusText.setTextColor(color2);
                }
                this.issueText = typedArrayObtainStyledAttributes.getString(0);
                this.okText = typedArrayObtainStyledAttributes.getString(1);
            } finally {
                typedArrayObtainStyledAttributes.recycle();
            }
        }
        // 7 dp padding on every side, for example 14 px at density 2.0.
        int f = (int) (context.getResources().getDisplayMetrics().density * 7.0f);
        setPadding(f, f, f, f);
    }

    /**
     * Marks an issue like setHasIssue(true), but passes kind_popular to E.g.b as the tint instead
     * of status_issue.
     */
    public final void showIssue() {
        this.hasIssue = true;
        this.statusIcon.setImageResource(R.drawable.ic_check_on);
        this.statusIcon.setColorFilter(E.g.b(getContext(), R.color.kind_popular));
        this.statusText.setText(this.issueText);
        setClickable(this.hasIssue);
        setFocusable(this.hasIssue);
    }

    @Override
    public final boolean performClick() {
        // Returns true without running listeners, so clicks on a row with no issue are consumed
        // silently.
        if (!this.hasIssue) {
            return true;
        }
        return super.performClick();
    }

    /**
     * Icon, tint, text and clickability all follow the flag, so calling this with false restores
     * the OK appearance.
     */
    public void setHasIssue(boolean z) {
        this.hasIssue = z;
        this.statusIcon.setImageResource(z ? R.drawable.ic_check_on : R.drawable.ic_check_off);
        this.statusIcon.setColorFilter(E.g.b(getContext(), z ? R.color.status_issue : R.color.status_ok));
        this.statusText.setText(z ? this.issueText : this.okText);
        setClickable(this.hasIssue);
        setFocusable(this.hasIssue);
    }
}
