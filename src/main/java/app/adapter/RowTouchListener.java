/*
 * One touch listener type serves two adapters, chosen by kind. Kind 0 casts owner to
 * DeviceTileAdapter and reads its helper from the context field. Any other kind casts owner to
 * SuggestionAdapter and uses its listener field.
 */
package app.adapter;

import androidx.recyclerview.widget.ItemTouchHelper;
import D0.O_2;
import D0.q0;

import android.view.MotionEvent;
import android.view.View;

// Starts a drag when the handle is pressed; a release counts as a click
public final class RowTouchListener implements View.OnTouchListener {
    public final int kind;
    public final O_2 owner;
    public final q0 holder;

    public RowTouchListener(O_2 owner, q0 holder, int type) {
        this.kind = type;
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (kind) {
            case 0: {
                DeviceTileAdapter adapter = (DeviceTileAdapter) this.owner;
                // getClass() throws NullPointerException when owner is null, before any event is
                // handled.
                adapter.getClass();
                int action = event.getActionMasked();
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action == MotionEvent.ACTION_UP) {
                        view.performClick();
                    }
                } else {
                    // If the helper is null, pressing starts no drag and the press does nothing.
                    ItemTouchHelper listener = (ItemTouchHelper) adapter.context;
                    if (listener != null) {
                        listener.startDrag((TileViewHolder) this.holder);
                    }
                }
                // Returning true consumes every event, so the view's own click detection never
                // runs. That is why ACTION_UP calls performClick explicitly.
                return true;
            }
            default: {
                SuggestionAdapter adapter = (SuggestionAdapter) this.owner;
                final q0 holder = this.holder;
                adapter.getClass();
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    ItemTouchHelper listener = adapter.listener;
                    if (listener != null) {
                        listener.startDrag(holder);
                    }
                } else if (action == MotionEvent.ACTION_UP) {
                    view.performClick();
                }
                return true;
            }
        }
    }
}
