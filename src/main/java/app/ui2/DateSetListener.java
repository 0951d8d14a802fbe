/*
 * Takes the day picked in the history screen's date dialog and writes it into the calendar it
 * shares with the fragment. While the fragment still has a view, it then has the fragment reload
 * and show that day.
 */
package app.ui2;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

/** The history screen's date picker: the chosen day is shown. */
public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final TitlesHistoryFragment fragment;
    public final Calendar calendar;
    public final View dateView;

    public DateSetListener(TitlesHistoryFragment fragment, Calendar calendar, View dateView) {
        this.fragment = fragment;
        this.calendar = calendar;
        this.dateView = dateView;
    }

    @Override
    public final void onDateSet(DatePicker picker, int year, int month, int day) {
        calendar.set(year, month, day);
        // k0 sets view to null, so an answer that comes after the view is gone only updates the
        // calendar.
        if (fragment.view != null) {
            fragment.showDay(dateView.getContext(), dateView);
        }
    }
}
