/*
 * Saves list display settings from two seek bars, chosen by mode: mode 0 sets icon size and any
 * other mode sets the number of text lines. Each value is stored under a key suffixed with the
 * fragment's current view style, so every style keeps its own setting. The adapter or layout is
 * then refreshed and the size labels updated. Only changes made by the user are handled, and touch
 * start and stop do nothing.
 */
package app.ui2;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import app.adapter.ResultAdapter;
import app.prefs.Prefs;

public final class PrefSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final ItemListFragment fragment;
    public final View view;

    public PrefSeekBarListener(ItemListFragment itemListFragment, View view, int i) {
        this.mode = i;
        this.fragment = itemListFragment;
        this.view = view;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        int i3 = this.mode;
        ItemListFragment itemListFragment = this.fragment;
        switch (i3) {
            case 0:
                if (z) {
                    Context context = seekBar.getContext();
                    // The key appends the view style number, so style 2 stores under "iconSize2".
                    Prefs.forContext(context).preferences.edit().putInt("iconSize" + itemListFragment.getViewStyle(context), i).apply();
                    int viewStyle = itemListFragment.getViewStyle(context);
                    // Style 3 applies the size through the adapter's pitch and redraws only when
                    // it changed; other styles rebuild their layout through applyViewStyle.
                    if (viewStyle == 3) {
                        ResultAdapter itemAdapter = itemListFragment.adapter;
                        if (itemAdapter.pitch != i) {
                            itemAdapter.pitch = i;
                            itemAdapter.notifyDataSetChanged();
                        }
                    } else {
                        itemListFragment.applyViewStyle(viewStyle, context, itemListFragment.T);
                    }
                    itemListFragment.updateSizeLabels(this.view, false);
                    return;
                }
                return;
            default:
                if (z) {
                    Context context2 = seekBar.getContext();
                    Prefs.forContext(context2).preferences.edit().putInt("textLines" + itemListFragment.getViewStyle(context2), i).apply();
                    ResultAdapter itemAdapter2 = itemListFragment.adapter;
                    // The raw progress is stored, but the adapter receives one more, so progress 0
                    // shows 1 line and progress 2 shows 3.
                    int i8 = i + 1;
                    if (itemAdapter2.lines != i8) {
                        itemAdapter2.lines = i8;
                        itemAdapter2.notifyDataSetChanged();
                    }
                    itemListFragment.updateSizeLabels(this.view, false);
                    return;
                }
                return;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
        switch (this.mode) {
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (this.mode) {
        }
    }
}
