/*
 * Opens the repeat mode popup for the schedule editor with the button for the current mode already
 * checked. Its close control is wired to a RepeatModeOptionListener that applies the choice and
 * refreshes the same editor views.
 */
package app.ui2;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import com.solnera.vradio.R;

/**
 * Keeps the editor views only to pass them on to each new RepeatModeOptionListener.
 */
public final class RepeatModePopupListener implements View.OnClickListener {
    public final ScheduleEditFragment fragment;
    public final TextView modeText;
    public final TextView actionText;
    public final TextView descriptionText;
    public final ImageView modeIcon;
    public final View volumeRow;
    public final TextView volumeText;
    public final View hoursRow;
    public final View playOptionsRow;
    public final View stopConditionRow;
    public final View stopModeRow;
    public final View playRow;
    public final View playExtraRow;

    public RepeatModePopupListener(ScheduleEditFragment fragment, TextView modeText, TextView actionText,
            TextView descriptionText, ImageView modeIcon, View volumeRow, TextView volumeText, View hoursRow,
            View playOptionsRow, View stopConditionRow, View stopModeRow, View playRow, View playExtraRow) {
        this.fragment = fragment;
        this.modeText = modeText;
        this.actionText = actionText;
        this.descriptionText = descriptionText;
        this.modeIcon = modeIcon;
        this.volumeRow = volumeRow;
        this.volumeText = volumeText;
        this.hoursRow = hoursRow;
        this.playOptionsRow = playOptionsRow;
        this.stopConditionRow = stopConditionRow;
        this.stopModeRow = stopModeRow;
        this.playRow = playRow;
        this.playExtraRow = playExtraRow;
    }

    @Override
    public final void onClick(View v) {
        ScheduleEditFragment frg = fragment;
        // Nothing is built while the fragment's c0() returns false.
        if (!frg.c0()) {
            return;
        }

        View popupView = LayoutInflater.from(v.getContext()).inflate(R.layout.popup_repeat_mode, null, false);
        // A new popup is built on every click; the final true makes it focusable, and it gets a
        // plain background and accepts touches outside it.
        PopupWindow popup = new PopupWindow(popupView, -2, -2, true);
        popup.setBackgroundDrawable(new ColorDrawable());
        popup.setOutsideTouchable(true);

        AppCompatRadioButton off = (AppCompatRadioButton) popupView.findViewById(R.id.repeat_mode_off);
        AppCompatRadioButton play = (AppCompatRadioButton) popupView.findViewById(R.id.repeat_mode_play);
        AppCompatRadioButton all = (AppCompatRadioButton) popupView.findViewById(R.id.repeat_mode_all);
        AppCompatRadioButton custom = (AppCompatRadioButton) popupView.findViewById(R.id.repeat_mode_custom);
        AppCompatRadioButton repeat = (AppCompatRadioButton) popupView.findViewById(R.id.repeat_mode_repeat);

        // A mode outside 0 to 4 leaves no button checked; the option listener then keeps the mode
        // unchanged.
        switch (frg.schedule.mode) {
            case 0:
                off.setChecked(true);
                break;
            case 1:
                play.setChecked(true);
                break;
            case 3:
                custom.setChecked(true);
                break;
            case 4:
                repeat.setChecked(true);
                break;
            case 2:
                all.setChecked(true);
                break;
        }

        // The choice is applied only when the close view is clicked, not when a radio button
        // changes.
        popupView.findViewById(R.id.notification_close).setOnClickListener(new RepeatModeOptionListener(frg, off, modeText, play, all,
                custom, repeat, actionText, descriptionText, modeIcon, volumeRow, volumeText, hoursRow, playOptionsRow,
                stopConditionRow, stopModeRow, playRow, playExtraRow, popup));
        // The popup is passed to frg.replaceResource rather than shown here.
        frg.replaceResource(popup);
    }
}
