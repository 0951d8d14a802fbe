/*
 * Applies the choice made in a schedule's volume popup when its button is clicked: mode 0 sets how
 * volume is handled when the schedule starts, mode 1 how it is handled when it stops. The checked
 * radio button maps to volume mode 0, 1 or 2. Only the third option also stores the seek bar's
 * step, both on the schedule and in shared preferences. Afterwards the label is updated and the
 * popup dismissed.
 */
package app.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solnera.vradio.R;

import app.media.effects.StringUtils;
import app.model.Schedule;
import app.prefs.Prefs;

public final class PopupApplyClickListener implements View.OnClickListener {
   public final int mode;
   public final ScheduleEditFragment owner;
   public final RadioButton firstRadio;
   public final RadioButton secondRadio;
   public final RadioButton thirdRadio;
   public final SeekBar volumeBar;
   public final TextView volumeLabel;
   public final PopupWindow popup;

   public PopupApplyClickListener(
           ScheduleEditFragment owner,
           RadioButton firstRadio,
           RadioButton secondRadio,
           RadioButton thirdRadio,
           SeekBar volumeBar,
           TextView volumeLabel,
           PopupWindow popup
   ) {
      this.mode = 0;
      this.owner       = owner;
      this.firstRadio  = firstRadio;
      this.secondRadio = secondRadio;
      this.thirdRadio  = thirdRadio;
      this.volumeBar   = volumeBar;
      this.volumeLabel = volumeLabel;
      this.popup       = popup;
   }

   /**
    * Mode 1 constructor for the stop-volume popup. It differs from the mode 0 constructor only by
    * parameter order, and that order is what selects the mode.
    */
   public PopupApplyClickListener(
           ScheduleEditFragment owner,
           RadioButton firstRadio,
           TextView volumeLabel,
           RadioButton secondRadio,
           RadioButton thirdRadio,
           SeekBar volumeBar,
           PopupWindow popup
   ) {
      this.mode = 1;
      this.owner       = owner;
      this.firstRadio  = firstRadio;
      this.volumeLabel = volumeLabel;
      this.secondRadio = secondRadio;
      this.thirdRadio  = thirdRadio;
      this.volumeBar   = volumeBar;
      this.popup       = popup;
   }

   @Override
   public void onClick(View view) {
      PopupWindow popup = this.popup;
      ProgressBar volumeBar = this.volumeBar;
      CompoundButton thirdRadio = this.thirdRadio;
      CompoundButton secondRadio = this.secondRadio;
      TextView textView = this.volumeLabel;
      CompoundButton radioButton = this.firstRadio;
      ScheduleEditFragment owner = this.owner;
      int mode = this.mode;
      owner.getClass();
      // Any mode other than 0 takes the stop-volume branch.
      switch (mode) {
         case 0:
            // Radios are checked in order. If none is checked, no mode is saved, but the label is
            // still rebuilt and the popup closed.
            if (radioButton.isChecked()) {
               owner.schedule.setVolumeMode(owner.S(), 0);
            } else if (secondRadio.isChecked()) {
               owner.schedule.setVolumeMode(owner.S(), 1);
            } else if (thirdRadio.isChecked()) {
               owner.schedule.setVolumeMode(owner.S(), 2);
               Schedule schedule = owner.schedule;
               Context context = owner.S();
               // The progress is stored as a step; Schedule.stepToVolume converts it to the
               // percentage that is displayed.
               int step = schedule.volumeStep = volumeBar.getProgress();
               SharedPreferences.Editor editor = Prefs.getInstance(context).preferences.edit();
               editor.putInt(schedule.key("scheduleVolumeStep"), step);
               editor.apply();
            }

            String s = owner.schedule.describeVolume(view.getContext());
            textView.setText(s);
            popup.dismiss();
            break;
         default:
            // Unlike mode 0, labels here come straight from resources. With no radio checked, the
            // label keeps its old text.
            if (radioButton.isChecked()) {
               owner.schedule.setStopVolumeMode(owner.S(), 0);
               textView.setText(R.string.schedule_stop_volume_silent);
            } else if (secondRadio.isChecked()) {
               owner.schedule.setStopVolumeMode(owner.S(), 1);
               textView.setText(R.string.schedule_stop_volume_moderate);
            } else if (thirdRadio.isChecked()) {
               owner.schedule.setStopVolumeMode(owner.S(), 2);
               Schedule schedule = owner.schedule;
               Context context = owner.S();
               int step = schedule.stopVolumeStep = volumeBar.getProgress();
               Prefs.getInstance(context).preferences.edit().putInt(schedule.key("scheduleStopVolumeStep"), step).apply();
               // Shows the stored stop step converted to a volume percentage, followed by the
               // percent sign from StringUtils.
               textView.setText(owner.Y(R.string.schedule_stop_volume_step, Schedule.stepToVolume(owner.schedule.stopVolumeStep), StringUtils.getPercentSign()));
            }

            popup.dismiss();
      }
   }
}
