/*
 * Saves a recording option chosen in a schedule popup. Mode 0 stores the file-name mode and the
 * three file-name parts picked in spinners; any other mode stores a grouping picked from radio
 * buttons. Each value is written both to the schedule object and to shared preferences, under a
 * key the schedule derives. The summary label is then rebuilt from the schedule and the popup
 * dismissed. The three spinner fields hold spinners in mode 0 and radio buttons otherwise, so
 * views that don't match the mode make the casts throw ClassCastException.
 */
package app.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import app.model.Schedule;
import app.prefs.Prefs;

public final class PopupOptionsClickListener implements View.OnClickListener {
    public final int mode;
    public final ScheduleEditFragment owner;
    public final RadioButton primaryRadio;
    /**
     * Typed as View because its class depends on mode; see the casts in onClick.
     */
    public final View spinnerA;
    public final View spinnerB;
    public final View spinnerC;
    public final TextView summaryLabel;
    public final PopupWindow popup;

    public PopupOptionsClickListener(
            ScheduleEditFragment owner,
            RadioButton primaryRadio,
            View spinnerA,
            View spinnerB,
            View spinnerC,
            TextView summaryLabel,
            PopupWindow popup,
            int mode) {
        this.mode          = mode;
        this.owner         = owner;
        this.primaryRadio  = primaryRadio;
        this.spinnerA      = spinnerA;
        this.spinnerB      = spinnerB;
        this.spinnerC      = spinnerC;
        this.summaryLabel  = summaryLabel;
        this.popup         = popup;
    }

    @Override
    public void onClick(View clickedView) {
        switch (this.mode) {
            default: {
                ScheduleEditFragment owner = this.owner;
                owner.getClass();
                int grouping;
                // The first checked button in order wins. With none checked, the grouping is 0.
                if (this.primaryRadio.isChecked()) {
                    grouping = 1;
                } else if (((RadioButton) this.spinnerA).isChecked()) {
                    grouping = 2;
                } else if (((RadioButton) this.spinnerB).isChecked()) {
                    grouping = 3;
                } else if (((RadioButton) this.spinnerC).isChecked()) {
                    grouping = 4;
                } else {
                    grouping = 0;
                }

                Schedule schedule = owner.schedule;
                Context context = clickedView.getContext();

                schedule.recordingsGrouping = grouping;
                SharedPreferences.Editor editor = Prefs.getInstance(context).preferences.edit();
                editor.putInt(schedule.key("scheduleRecordingsGrouping"), grouping);
                editor.apply();

                String groupingLabel = owner.schedule.describeGrouping(clickedView.getContext());
                this.summaryLabel.setText(groupingLabel);

                this.popup.dismiss();
                break;
            }
            case 0: {
                ScheduleEditFragment owner = this.owner;
                owner.getClass();

                // A checked primary radio selects file-name mode 1, otherwise 0.
                int fileNameMode = this.primaryRadio.isChecked() ? 1 : 0;
                // Selected item ids, not positions, of the three spinners are what get stored.
                long part1 = ((Spinner) this.spinnerA).getSelectedItemId();
                long part2 = ((Spinner) this.spinnerB).getSelectedItemId();
                long part3 = ((Spinner) this.spinnerC).getSelectedItemId();

                Schedule schedule = this.owner.schedule;
                Context context = clickedView.getContext();

                schedule.recordingsFileNameMode = fileNameMode;
                SharedPreferences.Editor editor = Prefs.getInstance(context).preferences.edit();
                editor.putInt(schedule.key("scheduleRecordingsFileNameMode"), fileNameMode);
                editor.apply();

                Schedule partsSchedule = this.owner.schedule;
                Context partsContext = clickedView.getContext();
                schedule = partsSchedule;

                // The parts are joined with single spaces; for example, ids 2, 0 and 1 give "2 0
                // 1". The summary is then rebuilt from the schedule rather than from these locals.
                StringBuilder fileNameBuilder = new StringBuilder();
                fileNameBuilder.append(part1);
                fileNameBuilder.append(' ');
                fileNameBuilder.append(part2);
                fileNameBuilder.append(' ');
                fileNameBuilder.append(part3);
                String fileNameParts = fileNameBuilder.toString();

                schedule.recordingsFileNameParts = fileNameParts;
                SharedPreferences.Editor partsEditor = Prefs.getInstance(partsContext).preferences.edit();
                partsEditor.putString(schedule.key("scheduleRecordingsFileNameParts"), fileNameParts);
                partsEditor.apply();

                String fileNameSummary = this.owner.schedule.describeFileNameParts(clickedView.getContext());
                this.summaryLabel.setText(fileNameSummary);

                this.popup.dismiss();
                break;
            }
        }
    }
}
