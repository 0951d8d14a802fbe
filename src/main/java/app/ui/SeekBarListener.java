/*
 * One SeekBar listener class serving three targets, chosen by kind. Kind 0 drives the activity's
 * playback volume, kind 1 updates a TextView label with the volume for the current step, and any
 * other kind writes the value into a SeekBarPreference. For that preference kind, starting and
 * stopping a touch set and clear the preference's a0 flag. Writes are therefore skipped during a
 * drag and applied once when the touch ends.
 */
package app.ui;

import android.widget.SeekBar;
import android.widget.TextView;

import androidx.preference.SeekBarPreference;

import app.media.effects.StringUtils;
import app.model.AlarmSettings;
import app.playback.StationPlayer;
import com.solnera.vradio.MainActivity;
import com.solnera.vradio.R;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final int kind;
    public final Object target;

    public SeekBarListener(Object target, int kind)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    final public void onProgressChanged(SeekBar seekBar, int i, boolean z) {


        switch (this.kind) {
            case 0:
                // Only user moves set the volume, so programmatic setProgress calls do not write
                // the volume back.
                if (z) {
                    StationPlayer.setVolume((MainActivity) this.target, i);
                }
                break;
            case 1:
                // The label follows every change, user or programmatic, converting the step
                // through AlarmSettings.stepToVolume.
                int volume = AlarmSettings.stepToVolume(i);
                ((TextView) this.target).setText(seekBar.getContext().getString(R.string.radiance_volume, Integer.valueOf(volume), Character.valueOf(StringUtils.getPercentSign())));
                break;
            default:

                if (z) {
                    SeekBarPreference seekBarPreference = (SeekBarPreference) this.target;
                    // Skipped while a0 is set by onStartTrackingTouch; user changes made outside a
                    // touch drag, such as key presses, still write through.
                    if (!seekBarPreference.a0) {
                        // Adds the preference's X offset to the bar progress; for example,
                        // progress 30 with X 5 gives 35, and z is called only if that differs from
                        // W.
                        int i2 = seekBar.getProgress() + seekBarPreference.X;
                        if (i2 != seekBarPreference.W) {
                            seekBarPreference.z(i2, false);
                        }
                    }
                }
                break;
        }


    }

    private void onSeekStartStub(SeekBar seekBar) {

    }

    private void onSeekStopStub(SeekBar seekBar) {

    }

    private void onSeekChangeStub(SeekBar seekBar) {

    }

    private void onSeekEndStub(SeekBar seekBar) {

    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

        switch (this.kind) {
            case 0:
            case 1:
                break;
            default:
                ((SeekBarPreference) this.target).a0 = true;

                break;
        }

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

        switch (this.kind) {
            case 0:
            case 1:
                break;
            default:
                SeekBarPreference seekBarPreference = (SeekBarPreference) this.target;
                // Clearing a0 and then writing the final position saves the value the drag ended
                // on, even though intermediate changes were skipped.
                seekBarPreference.a0 = false;
                int progress = seekBar.getProgress() + seekBarPreference.X;
                if (progress != seekBarPreference.W) {
                    int progress2 = seekBar.getProgress() + seekBarPreference.X;
                    if (progress2 != seekBarPreference.W) {
                        seekBarPreference.z(progress2, false);
                    }
                }

                break;
        }

    }
}
