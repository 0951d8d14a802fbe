/*
 * Keeps a label reading as the volume string followed by a percent in parentheses while a
 * schedule's volume slider moves. The slider's progress is a step that Schedule.stepToVolume turns
 * into the percent. The label comes from the ScheduleEditFragment given at construction, and the
 * touch callbacks do nothing in either mode.
 */
package app.ui2;

import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solnera.vradio.R;

import app.media.effects.StringUtils;
import app.model.Schedule;

/**
 * Updates a label TextView as the SeekBar progress changes.
 */
public final class SeekLabelListener
        implements SeekBar.OnSeekBarChangeListener {

    public final int mode;
    public final ScheduleEditFragment fragment;
    public final RadioButton label;

    public SeekLabelListener(ScheduleEditFragment fragment, RadioButton label, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.label = label;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Both branches build the same text, so the label reads the same for every mode.
        TextView tv = label;
        ScheduleEditFragment f = fragment;
        switch (mode) {
            case 0:
                tv.setText(f.X(R.string.volume)
                        + " (" + f.Y(R.string.volume_percent, Schedule.stepToVolume(progress), StringUtils.getPercentSign()) + ")");
                break;
            case 1:
            default:
                tv.setText(f.X(R.string.volume)
                        + " (" + f.Y(R.string.volume_percent, Schedule.stepToVolume(progress), StringUtils.getPercentSign()) + ")");
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        switch (mode) {
            case 0:
                break;
            case 1:
            default:
                break;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (mode) {
            case 0:
                break;
            case 1:
            default:
                break;
        }
    }

    private void onBarReset(SeekBar seekBar) {
    }

    private void onBarUpdated(SeekBar seekBar) {
    }

    private void onBarDetached(SeekBar seekBar) {
    }

    private void onBarAttached(SeekBar seekBar) {
    }
}
