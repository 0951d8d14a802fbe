/*
 * Keeps two spinners from offering an item that is already chosen, by giving each adapter the ids
 * it must hide and asking it to refresh. The listener reads both spinners' current selections
 * instead of the callback's position, so the same instance gives the same result whichever spinner
 * it is attached to. Nothing happens when a spinner loses its selection.
 */
package app.ui2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.util.ArrayList;

import app.playback2.FilterSpinnerAdapter;

/**
 * Refreshes the hidden ids of both spinner adapters when a selection changes.
 */
public final class SpinnerSelectionListener
        implements AdapterView.OnItemSelectedListener {

    public final Spinner firstSpinner;
    public final FilterSpinnerAdapter firstAdapter;
    public final Spinner secondSpinner;
    public final FilterSpinnerAdapter secondAdapter;

    public SpinnerSelectionListener(Spinner spinner1, FilterSpinnerAdapter adapter1,
                                     Spinner spinner2, FilterSpinnerAdapter adapter2) {
        firstSpinner = spinner1;
        firstAdapter = adapter1;
        secondSpinner = spinner2;
        secondAdapter = adapter2;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The first spinner's id is needed by both adapters, so it is read once.
        long spinner1Selection = firstSpinner.getSelectedItemId();
        ArrayList<Long> spinner1Filter = new ArrayList<>(1);
        spinner1Filter.add(spinner1Selection);

        // First adapter hides the first spinner's selection
        firstAdapter.setHiddenIds(spinner1Filter);
        // The adapter is told its data changed so the spinner's item list is rebuilt with the new
        // hidden ids.
        firstAdapter.notifyDataSetChanged();

        long spinner2Selection = secondSpinner.getSelectedItemId();
        // With selections 4 and 7, the first adapter hides [4] and this list becomes [4, 7].
        ArrayList<Long> spinner2Filter = new ArrayList<>(2);
        spinner2Filter.add(spinner1Selection);
        spinner2Filter.add(spinner2Selection);

        // Second adapter hides both spinners' selections
        secondAdapter.setHiddenIds(spinner2Filter);
        secondAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
