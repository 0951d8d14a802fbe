/*
 * Opens one schedule setting editor per click, chosen by the kind code. Each branch first asks
 * host.c0() and stops if it is false. Otherwise it builds either an AlertDialog (kind 0) or a
 * wrap-content popup from a layout, and preselects the controls from host.schedule. It attaches an
 * apply listener that receives the controls, the label and the window, then hands the window to
 * host.replaceResource. The click itself changes no schedule value; saving happens only through
 * the apply and confirm listeners built here.
 */
package app.ui2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import androidx.appcompat.app.AlertDialog;
import app.model.Schedule;
import androidx.appcompat.app.AlertController.AlertParams;
import app.playback2.FilterSpinnerAdapter;
import app.ui.CheckChangeListener;

import java.util.List;

/**
 * One class serves all six editors so a single listener type can be attached to each row of the
 * schedule edit screen; the row's kind picks the branch.
 */
public final class ActionClickListener implements android.view.View.OnClickListener {
    /**
     * Branch selector: 0 title, 1 stop volume, 2 recordings file naming, 3 recordings grouping, 4
     * repeating days, any other value the playback volume popup.
     */
    public final int kind;
    public final ScheduleEditFragment host;
    /**
     * Row text passed on to each apply or confirm listener.
     */
    public final TextView label;

    public ActionClickListener(ScheduleEditFragment host, TextView label, int kind) {
        this.kind = kind;
        this.host = host;
        this.label = label;
    }

    @Override
    public final void onClick(View v) {
        // Every branch ends with return, so only one editor is built per click.
        switch(kind) {
            case 0:
                ScheduleEditFragment host = this.host;
                // When c0() is false the click is ignored and no window is created.
                if(!host.c0())
                    return;
                // The dialog's custom view is written straight into the builder's AlertParams.
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                builder.setTitle(R.string.schedule_title);
                ((AlertParams)builder.params).hasCustomView = true;
                ((AlertParams)builder.params).customView = (ViewGroup)LayoutInflater.from(v.getContext()).inflate(R.layout.dialog_title_edit, null);
                // The custom view must contain dialog_title_edit, or the following setText fails
                // on a null reference.
                EditText editText = (EditText) ((AlertParams) builder.params).customView.findViewById(R.id.dialog_title_edit);
                // Prefilled with the current title so confirming without edits keeps it.
                editText.setText(host.schedule.title);
                builder.setPositiveButton(R.string.ok, new ConfirmDialogListener(host, editText, label));
                // Only created here; the host receives the dialog object from replaceResource.
                host.replaceResource(builder.create());
                return;

            case 1:
                host = this.host;
                if(!host.c0())
                    return;
                // The two -2 arguments are WRAP_CONTENT for width and height; the final true makes
                // the popup focusable.
                PopupWindow pw = new PopupWindow(LayoutInflater.from(v.getContext()).inflate(R.layout.popup_general_volume, null, false), -2, -2, true);
                // A background drawable is set together with outside touchable so touches outside
                // the popup reach it.
                pw.setBackgroundDrawable(new ColorDrawable());
                pw.setOutsideTouchable(true);
                RadioButton pktvn = (RadioButton)pw.getContentView().findViewById(R.id.volume_keeplastvolume);
                RadioButton pow = (RadioButton)pw.getContentView().findViewById(R.id.general_volume_override);
                RadioButton ps = (RadioButton)pw.getContentView().findViewById(R.id.volume_step);
                SeekBar psb = (SeekBar)pw.getContentView().findViewById(R.id.volume_step_seek);
                // The seek bar starts at the saved stop volume step whether or not the step option
                // ends up selected.
                psb.setProgress(host.schedule.stopVolumeStep);
                psb.setOnSeekBarChangeListener(new SeekLabelListener(host, ps, 1));
                // One StepToggleListener is shared by all three radio buttons.
                StepToggleListener stll = new StepToggleListener(host, psb, ps, 1);
                pktvn.setOnCheckedChangeListener(stll);
                pow.setOnCheckedChangeListener(stll);
                ps.setOnCheckedChangeListener(stll);
                // Listeners are already attached here, so checking the preselected button also
                // runs StepToggleListener once. Mode 1 selects override and 2 selects step. Any
                // other value, including unknown ones, falls back to keep-last-volume.
                switch(host.schedule.stopVolumeMode) {
                    case 1:
                        pow.setChecked(true);
                        break;
                    case 2:
                        ps.setChecked(true);
                        break;
                    default:
                        pktvn.setChecked(true);
                }
                // The apply listener receives the buttons, seek bar and popup and decides the
                // saved mode from them.
                pw.getContentView().findViewById(R.id.popup_apply).setOnClickListener(new PopupApplyClickListener(host, pktvn, label, pow, ps, psb, pw));
                host.replaceResource(pw);
                return;

            case 2:
                host = this.host;
                if(!host.c0())
                    return;
                Context context2 = v.getContext();
                // Same popup setup as the volume branch, using the file naming layout.
                pw = new PopupWindow(LayoutInflater.from(v.getContext()).inflate(R.layout.popup_days, null, false), -2, -2, true);
                pw.setBackgroundDrawable(new ColorDrawable());
                pw.setOutsideTouchable(true);
                RadioButton doa = (RadioButton)pw.getContentView().findViewById(R.id.style_popup_dialog);
                RadioButton dw = (RadioButton)pw.getContentView().findViewById(R.id.edit_schedule_days_weekdays);
                ViewGroup dwc = (ViewGroup)pw.getContentView().findViewById(R.id.edit_schedule_days_weekdays_container);
                CheckChangeListener dccl = new CheckChangeListener(dwc, 2, dw);
                doa.setOnCheckedChangeListener(dccl);
                dw.setOnCheckedChangeListener(dccl);
                // Only mode 1 selects the weekdays button; every other value selects the other
                // option.
                if(host.schedule.recordingsFileNameMode == 1) {
                    dw.setChecked(true);
                } else {
                    doa.setChecked(true);
                }
                // The parsed parts list may be shorter than three entries. Missing entries fall
                // back to 2, 3 and 0 for the three spinners. For example, a list [5] selects
                // positionOf(5), positionOf(3) and positionOf(0).
                List<Integer> days2 = Schedule.parseFileNameParts(host.schedule.recordingsFileNameParts);
                // The first adapter is built with false and the second and third with true.
                FilterSpinnerAdapter d1a = new FilterSpinnerAdapter(context2, false);
                Spinner s1 = (Spinner)pw.getContentView().findViewById(R.id.day1_spinner);
                s1.setAdapter(d1a);
                s1.setSelection(d1a.positionOf(days2.size() > 0?(long)days2.get(0):2));
                FilterSpinnerAdapter d2a = new FilterSpinnerAdapter(context2, true);
                Spinner s2 = (Spinner)pw.getContentView().findViewById(R.id.day2_spinner);
                s2.setAdapter(d2a);
                s2.setSelection(d2a.positionOf(days2.size() > 1?(long)days2.get(1):3));
                FilterSpinnerAdapter d3a = new FilterSpinnerAdapter(context2, true);
                Spinner s3 = (Spinner)pw.getContentView().findViewById(R.id.day3_spinner);
                s3.setAdapter(d3a);
                s3.setSelection(d3a.positionOf(days2.size() > 2?(long)days2.get(2):0));
                // Only the first two spinners get the selection listener; it also receives the
                // second and third adapters.
                SpinnerSelectionListener dssl = new SpinnerSelectionListener(s1, d2a, s2, d3a);
                s1.setOnItemSelectedListener(dssl);
                s2.setOnItemSelectedListener(dssl);
                // Mode 0 tells PopupOptionsClickListener to read the naming controls.
                pw.getContentView().findViewById(R.id.popup_apply).setOnClickListener(new PopupOptionsClickListener(host, dw, s1, s2, s3, label, pw, 0));
                host.replaceResource(pw);
                return;

            case 3:
                host = this.host;
                if(!host.c0())
                    return;
                pw = new PopupWindow(LayoutInflater.from(v.getContext()).inflate(R.layout.popup_recordingsgrouping, null, false), -2, -2, true);
                pw.setBackgroundDrawable(new ColorDrawable());
                pw.setOutsideTouchable(true);
                RadioButton rgc = (RadioButton)pw.getContentView().findViewById(R.id.style_popup_dialog);
                RadioButton aby = (RadioButton)pw.getContentView().findViewById(R.id.edit_schedule_recordings_grouping_artist_album_year);
                RadioButton mtl = (RadioButton)pw.getContentView().findViewById(R.id.edit_schedule_recordings_grouping_month_through_limit);
                RadioButton mfl = (RadioButton)pw.getContentView().findViewById(R.id.edit_schedule_recordings_grouping_monthly_folders);
                RadioButton ysf = (RadioButton)pw.getContentView().findViewById(R.id.edit_schedule_recordings_grouping_yearly_subdirectories);
                // Groupings 1 to 4 each map to one button; any other value checks the first
                // option. No change listeners are attached in this branch.
                switch(host.schedule.recordingsGrouping) {
                    case 1:
                        aby.setChecked(true);
                        break;
                    case 2:
                        mtl.setChecked(true);
                        break;
                    case 3:
                        mfl.setChecked(true);
                        break;
                    case 4:
                        ysf.setChecked(true);
                        break;
                    default:
                        rgc.setChecked(true);
                }
                // Only the four specific buttons are passed with mode 1. The first option is
                // implied when none of them is checked.
                pw.getContentView().findViewById(R.id.popup_apply).setOnClickListener(new PopupOptionsClickListener(host, aby, mtl, mfl, ysf, label, pw, 1));
                host.replaceResource(pw);
                return;

            case 4:
                host = this.host;
                if(!host.c0())
                    return;
                pw = new PopupWindow(LayoutInflater.from(v.getContext()).inflate(R.layout.popup_repeating, null, false), -2, -2, true);
                pw.setBackgroundDrawable(new ColorDrawable());
                pw.setOutsideTouchable(true);
                // The container is shown only while the repeating option is selected.
                View rv = pw.getContentView().findViewById(R.id.style_fragment);
                AppCompatRadioButton goo = (AppCompatRadioButton)pw.getContentView().findViewById(R.id.edit_once_only);
                AppCompatRadioButton rs = (AppCompatRadioButton)pw.getContentView().findViewById(R.id.edit_repeating_schedule);
                // The initial visibility is set directly, because the toggle listeners are
                // attached only after these setChecked calls.
                if(host.schedule.repeating) {
                    rs.setChecked(true);
                    rv.setVisibility(View.VISIBLE);
                } else {
                    goo.setChecked(true);
                    rv.setVisibility(View.GONE);
                }
                // Kinds 4 and 5 let each listener toggle the same container from its own button.
                goo.setOnCheckedChangeListener(new VisibilityToggleListener(rv, 4));
                rs.setOnCheckedChangeListener(new VisibilityToggleListener(rv, 5));
                CheckBox sday = (CheckBox)pw.getContentView().findViewById(R.id.edit_schedule_sunday_checkmark);
                CheckBox mday = (CheckBox)pw.getContentView().findViewById(R.id.edit_schedule_monday_checkmark);
                CheckBox tday = (CheckBox)pw.getContentView().findViewById(R.id.edit_schedule_tuesday_checkmark);
                CheckBox wday = (CheckBox)pw.getContentView().findViewById(R.id.edit_schedule_wednesday_checkmark);
                CheckBox dday = (CheckBox)pw.getContentView().findViewById(R.id.edit_schedule_thursday_checkmark);
                CheckBox fday = (CheckBox)pw.getContentView().findViewById(R.id.edit_schedule_friday_checkmark);
                CheckBox sate = (CheckBox)pw.getContentView().findViewById(R.id.edit_schedule_saturday_checkmark);
                // days is read at indexes 0 to 6, Sunday through Saturday, so it must hold at
                // least seven entries.
                sday.setChecked(host.schedule.days[0]);
                mday.setChecked(host.schedule.days[1]);
                tday.setChecked(host.schedule.days[2]);
                wday.setChecked(host.schedule.days[3]);
                dday.setChecked(host.schedule.days[4]);
                fday.setChecked(host.schedule.days[5]);
                sate.setChecked(host.schedule.days[6]);
                // Mode 2 reads the repeating button and the seven day boxes when applied.
                pw.getContentView().findViewById(R.id.popup_apply).setOnClickListener(new TimerOptionsClickListener(host, rs, sday, mday, tday, wday, dday, fday, sate, label, pw, 2));
                host.replaceResource(pw);
                return;

            // Reached for every kind that is not 0 to 4.
            default:
                host = this.host;
                if(!host.c0())
                    return;
                pw = new PopupWindow(LayoutInflater.from(v.getContext()).inflate(R.layout.popup_volume, null, false), -2, -2, true);
                pw.setBackgroundDrawable(new ColorDrawable());
                pw.setOutsideTouchable(true);
                RadioButton vkl = (RadioButton)pw.getContentView().findViewById(R.id.volume_keeplastvolume);
                // Keep-last-volume is shown only for schedule modes 0 and 1.
                vkl.setVisibility((host.schedule.mode == 0 || host.schedule.mode == 1)?View.VISIBLE:View.GONE);
                RadioButton vpm = (RadioButton)pw.getContentView().findViewById(R.id.volume_continuepausemute);
                // Continue-pause-mute is shown only for modes 1 and 4. For mode 4, keep-last is
                // hidden and continue-pause-mute is visible; the step option is always visible.
                vpm.setVisibility((host.schedule.mode == 1 || host.schedule.mode == 4)?View.VISIBLE:View.GONE);
                RadioButton vp = (RadioButton)pw.getContentView().findViewById(R.id.volume_step);
                SeekBar vpb = (SeekBar)pw.getContentView().findViewById(R.id.volume_step_seek);
                // Uses volumeStep, while the stop branch uses stopVolumeStep. The 0 given to both
                // listeners below, against 1 in the stop branch, separates the two.
                vpb.setProgress(host.schedule.volumeStep);
                vpb.setOnSeekBarChangeListener(new SeekLabelListener(host, vp, 0));
                StepToggleListener vstl = new StepToggleListener(host, vpb, vp, 0);
                vkl.setOnCheckedChangeListener(vstl);
                vpm.setOnCheckedChangeListener(vstl);
                vp.setOnCheckedChangeListener(vstl);
                // Mode 1 selects continue-pause-mute and 2 selects step; any other value checks
                // keep-last-volume.
                switch(host.schedule.volumeMode) {
                    case 1:
                        vpm.setChecked(true);
                        break;
                    case 2:
                        vp.setChecked(true);
                        break;
                    default:
                        vkl.setChecked(true);
                }
                pw.getContentView().findViewById(R.id.popup_apply).setOnClickListener(new PopupApplyClickListener(host, vkl, vpm, vp, vpb, label, pw));
                host.replaceResource(pw);
                return;
        }
    }
}
