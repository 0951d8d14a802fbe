/*
 * Lays out the prompt and its two buttons top to bottom in a box built in code; the caller
 * supplies the intent, so the popup does not know where the button leads.
 */
package app.popup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnera.vradio.R;

/**
 * The review prompt: asks the user to rate the app; its button opens the intent it was made with
 * (the store page), the other one closes it.
 */
public final class IntentPopup extends PopupWindow {

    public IntentPopup(Activity activity, Intent intent) {
        // -2 is WRAP_CONTENT for width and height; true makes the popup focusable, so it also
        // takes the back key.
        super(new LinearLayout(activity), -2, -2, true);
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        LinearLayout content = (LinearLayout) getContentView();
        // Vertical orientation stacks the text and the buttons; the default horizontal layout
        // would put them side by side.
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (activity.getResources().getDisplayMetrics().density * 16);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(0xFF303030);
        TextView text = new TextView(activity);
        text.setText(R.string.review_prompt);
        text.setTextColor(0xFFFFFFFF);
        content.addView(text);
        Button rate = new Button(activity);
        rate.setText(R.string.review_rate);
        rate.setOnClickListener(v -> {
            // The popup is dismissed before the activity starts, so it never stays on a screen the
            // user is leaving.
            dismiss();
            activity.startActivity(intent);
        });
        content.addView(rate);
        Button later = new Button(activity);
        later.setText(R.string.review_later);
        later.setOnClickListener(v -> dismiss());
        content.addView(later);
    }
}
