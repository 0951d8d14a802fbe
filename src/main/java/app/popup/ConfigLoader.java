/*
 * Builds the whole popup in code, with no layout file: a padded dark box holding one white text
 * view.
 */
package app.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnera.vradio.R;

/**
 * The ads-removal screen's "more information" popup: what each purchase gives; a touch outside
 * closes it.
 */
public final class ConfigLoader extends PopupWindow {

    public ConfigLoader(Context context) {
        // Both -2 sizes are LayoutParams.WRAP_CONTENT, so the popup fits its text; true makes it
        // focusable.
        super(new LinearLayout(context), -2, -2, true);
        // On older Android versions a PopupWindow needs a background drawable before a touch
        // outside can dismiss it.
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        LinearLayout content = (LinearLayout) getContentView();
        // 16 dp in pixels, truncated by the cast: at density 2.75 this gives 44.
        int padding = (int) (context.getResources().getDisplayMetrics().density * 16);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(0xFF303030);
        TextView text = new TextView(context);
        text.setText(R.string.ads_removal_details);
        text.setTextColor(0xFFFFFFFF);
        content.addView(text);
    }
}
