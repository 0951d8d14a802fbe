/*
 * Applies the repeat mode picked in the popup to the schedule being edited, then refreshes the
 * editor rows that depend on that mode. The first checked radio button, tested in the order off,
 * play, all, custom, repeat, sets modes 0 to 4 and the matching label; if none is checked, the
 * mode stays as it was. Every text, icon and visibility after that is derived from the schedule's
 * mode as read back, and the popup is closed last.
 */
package app.ui2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import app.model.Schedule;
import com.solnera.vradio.R;

/**
 * Holds the popup's five radio buttons, the editor views to refresh and the popup itself, all
 * passed in by RepeatModePopupListener.
 */
public final class RepeatModeOptionListener implements View.OnClickListener {
    public final ScheduleEditFragment fragment;
    public final AppCompatRadioButton offButton;
    public final TextView modeText;
    public final AppCompatRadioButton playButton;
    public final AppCompatRadioButton allButton;
    public final AppCompatRadioButton customButton;
    public final AppCompatRadioButton repeatButton;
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
    public final PopupWindow popupWindow;

    public RepeatModeOptionListener(ScheduleEditFragment fragment, AppCompatRadioButton offButton, TextView modeText,
            AppCompatRadioButton playButton, AppCompatRadioButton allButton, AppCompatRadioButton customButton,
            AppCompatRadioButton repeatButton, TextView actionText, TextView descriptionText, ImageView modeIcon,
            View volumeRow, TextView volumeText, View hoursRow, View playOptionsRow, View stopConditionRow,
            View stopModeRow, View playRow, View playExtraRow, PopupWindow popupWindow) {
        this.fragment = fragment;
        this.offButton = offButton;
        this.modeText = modeText;
        this.playButton = playButton;
        this.allButton = allButton;
        this.customButton = customButton;
        this.repeatButton = repeatButton;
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
        this.popupWindow = popupWindow;
    }

    @Override
    public final void onClick(View v) {
        ScheduleEditFragment frg = fragment;

        // The checks run in a fixed order, so only the first checked button applies; setMode
        // receives the fragment's context from S().
        if (offButton.isChecked()) {
            frg.schedule.setMode(frg.S(), 0);
            modeText.setText(R.string.action_play);
        } else if (playButton.isChecked()) {
            frg.schedule.setMode(frg.S(), 1);
            modeText.setText(R.string.record_start);
        } else if (allButton.isChecked()) {
            frg.schedule.setMode(frg.S(), 2);
            modeText.setText(R.string.action_stop);
        } else if (customButton.isChecked()) {
            frg.schedule.setMode(frg.S(), 3);
            modeText.setText(R.string.record_stop);
        } else if (repeatButton.isChecked()) {
            frg.schedule.setMode(frg.S(), 4);
            modeText.setText(R.string.set_volume);
        }

        // Labels are read back from schedule.mode after setMode, so they show whatever setMode
        // stored rather than the button alone.
        Schedule schedule = frg.schedule;
        Context context = frg.S();
        int mode = schedule.mode;
        int displayMode;

        // Modes 2 and 3 show the recording label; 0, 1, 4 and any other value show the title
        // label.
        switch (mode) {
            case 2:
            case 3:
                displayMode = R.string.recording;
                break;
            default:
                displayMode = R.string.title;
        }

        String modestring = context.getString(displayMode);
        actionText.setText(modestring);

        String desc;
        Context context_2 = frg.S();
        int mode_2 = frg.schedule.mode;

        // Only modes 0 and 1 have a description; every other mode clears the text to an empty
        // string.
        switch (mode_2) {
            case 0:
                desc = context_2.getString(R.string.action_stop);
                break;
            case 1:
                desc = context_2.getString(R.string.record_stop);
                break;
            default:
                desc = "";
                break;
        }

        descriptionText.setText(desc);

        int icon = frg.schedule.getIconRes();
        modeIcon.setImageResource(icon);

        // Example: choosing all sets mode 2, which hides the volume, hours and both play rows,
        // while the play options and stop rows still depend on isPlayMode and hasStopCondition.
        boolean vol = frg.schedule.mode == 0 || frg.schedule.mode == 1;
        int visibility = vol ? View.VISIBLE : View.GONE;
        volumeRow.setVisibility(visibility);

        String volume = frg.schedule.describeVolume(frg.S());
        volumeText.setText(volume);

        // The hours row shows for modes 0, 1 and 4 and is hidden for 2 and 3.
        boolean hours = frg.schedule.mode == 0 || frg.schedule.mode == 1 || frg.schedule.mode == 4;
        int visibility_2 = hours ? View.VISIBLE : View.GONE;
        hoursRow.setVisibility(visibility_2);

        boolean playMode = frg.schedule.isPlayMode();
        int visibility_3 = playMode ? View.VISIBLE : View.GONE;
        playOptionsRow.setVisibility(visibility_3);

        boolean hasStopCondition = frg.schedule.hasStopCondition();
        int visibility_4 = hasStopCondition ? View.VISIBLE : View.GONE;
        stopConditionRow.setVisibility(visibility_4);

        // The stop mode row needs both play mode and a non-zero stopMode.
        boolean showStopMode = frg.schedule.isPlayMode() && frg.schedule.stopMode != 0;
        int visibility_5 = showStopMode ? View.VISIBLE : View.GONE;
        stopModeRow.setVisibility(visibility_5);

        // playRow and playExtraRow follow one rule: they are visible only in mode 1.
        boolean isPlay = frg.schedule.mode == 1;
        int visibility_6 = isPlay ? View.VISIBLE : View.GONE;
        playRow.setVisibility(visibility_6);

        boolean isPlay_2 = frg.schedule.mode == 1;
        int visibility_7 = isPlay_2 ? View.VISIBLE : View.GONE;
        playExtraRow.setVisibility(visibility_7);

        // The popup is dismissed after every update, even when no button was checked.
        popupWindow.dismiss();
    }
}
