/*
 * Inflates a generic titled menu layout, retitles it and fills its scroll container with a single
 * tile built from the tile layout; tapping the tile starts the feedback mail, then closes the
 * popup.
 */
package app.popup;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatPopupWindow;

import com.solnera.vradio.R;

import app.media.effects.StringUtils;
import ui.PopupTitle;

/**
 * The Now Playing "report a problem" popup: its one tile writes a mail to the app's contact with
 * the app, catalogue and device details filled in.
 */
public final class MediaStateHolder extends AppCompatPopupWindow {

    public MediaStateHolder(View anchor) {
        // The window wraps its content in both directions, so it takes its size from the inflated
        // layout.
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(anchor.getContext());
        View container = inflater.inflate(R.layout.popup_sort_menu, null, false);
        ((PopupTitle) container.findViewById(R.id.tile_select_title)).setTitle(R.string.menu_report_station);
        ViewGroup table = (ViewGroup) container.findViewById(R.id.scroll_container);
        // The table is passed as parent only so that the tile gets its layout parameters; false
        // keeps it unattached until the addView below.
        View tile = inflater.inflate(R.layout.tile_view, table, false);
        ((ImageView) tile.findViewById(R.id.tile_icon)).setImageResource(R.drawable.ic_edit_item);
        ((TextView) tile.findViewById(R.id.tile_label)).setText(R.string.troubleshooting_feedback);
        tile.setOnClickListener(view -> {
            StringUtils.sendFeedbackEmail(view.getContext(), true);
            dismiss();
        });
        table.addView(tile);
        setContentView(container);
        // Background, outside touch and focus are set together so that a touch outside or the back
        // key closes the popup.
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
    }
}
