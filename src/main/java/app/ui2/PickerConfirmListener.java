/*
 * Applies a value chosen in an alarm number picker popup: kind 0 sets the fade-in duration in
 * seconds and any other kind sets the postpone duration in minutes. Each path updates the alarm in
 * memory, writes the value under the alarm's own preference key, refreshes the label and closes
 * the popup.
 */
package app.ui2;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnera.vradio.R;

import app.prefs.Prefs;

public final class PickerConfirmListener implements android.view.View.OnClickListener {
  public final int kind;
  public final AlarmClockEditFragment owner;
  public final NumberPicker picker;
  public final TextView label;
  public final PopupWindow popup;

  public PickerConfirmListener(AlarmClockEditFragment owner, NumberPicker picker,
                     TextView label, PopupWindow popup, int kind) {
    this.kind = kind;
    this.owner = owner;
    this.picker = picker;
    this.label = label;
    this.popup = popup;
  }

  @Override
  public void onClick(View v) {
    switch (kind) {
      case 0: {
        Context ctx = v.getContext();
        int value = picker.getValue();
        owner.alarm.fadeInDuration = value;
        Prefs.of(ctx).preferences.edit()
            .putInt(owner.alarm.prefKey("alarmFadeInDuration"), value).apply();
        // A fade-in of 0 shows the "no" string instead of a seconds count.
        label.setText(value > 0 ?
            ctx.getResources().getQuantityString(R.plurals.Nseconds, value, value) :
            ctx.getString(R.string.no));
        popup.dismiss();
        break;
      }
      default: {
  Context ctx = v.getContext();
  int value = picker.getValue();
  owner.alarm.postponeDuration = value;
  Prefs.of(ctx).preferences.edit().putInt(owner.alarm.prefKey("alarmPostponeDuration"), value).apply();
  // The postpone label has no zero case, so 0 is shown through the minutes plural.
  label.setText(ctx.getResources().getQuantityString(R.plurals.Nminutes, value, value));
  popup.dismiss();
        break;
      }
    }
  }
}
