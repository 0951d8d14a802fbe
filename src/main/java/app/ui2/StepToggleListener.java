/*
 * Keeps a schedule volume radio button and its seek bar in step. When the checked state changes,
 * the seek bar is shown only if that radio button is checked, and the button's text gains the
 * current volume percentage. Both mode branches do the same work.
 */
package app.ui2;

import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.SeekBar;

import androidx.fragment.app.w_2;

import app.media.effects.StringUtils;
import app.model.Schedule;
import com.solnera.vradio.R;

public final class StepToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final ScheduleEditFragment owner;
    public final SeekBar seekBar;
    public final RadioButton radioButton;

    public StepToggleListener(ScheduleEditFragment owner, SeekBar seekBar, RadioButton radioButton, int mode) {
        this.mode        = mode;
        this.owner       = owner;
        this.seekBar     = seekBar;
        this.radioButton = radioButton;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SeekBar seekBar = this.seekBar;
        // 8 is View.GONE, so a hidden seek bar takes no layout space; the 0 used below is
        // View.VISIBLE.
        int hidden = 8;

        // The stored radio button, not buttonView, decides visibility and text. The listener can
        // therefore sit on a sibling radio and still track this one.
        CompoundButton radioButton = this.radioButton;
        w_2 owner = this.owner;
        int mode = this.mode;
        owner.getClass();

        switch (mode) {
            default:
                seekBar.setVisibility(radioButton.isChecked() ? 0 : hidden);
                String defaultLabel;
                if (radioButton.isChecked()) {
                    // When checked, the label is the schedule volume label followed, in
                    // parentheses, by the seek bar step converted through Schedule.stepToVolume
                    // and a percent sign.
                    defaultLabel = owner.X(R.string.schedule_volume_label) + " (" + owner.Y(R.string.volume_percent_value, Schedule.stepToVolume(seekBar.getProgress()), StringUtils.getPercentSign()) + ")";
                } else {
                    defaultLabel = owner.X(R.string.schedule_volume_label);
                }

                radioButton.setText(defaultLabel);
                return;
            case 0:
                seekBar.setVisibility(radioButton.isChecked() ? 0 : hidden);
                String label;
                if (radioButton.isChecked()) {
                    label = owner.X(R.string.schedule_volume_label) + " (" + owner.Y(R.string.volume_percent_value, Schedule.stepToVolume(seekBar.getProgress()), StringUtils.getPercentSign()) + ")";
                } else {
                    label = owner.X(R.string.schedule_volume_label);
                }

                radioButton.setText(label);
        }
    }
}
