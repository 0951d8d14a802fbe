/*
 * Lets a ResultAdapter row start a drag through the adapter's ItemTouchHelper when pressed. On
 * release it fires the view's click. Both kind branches run the same steps, so kind does not
 * change behaviour.
 */
package app.adapter;

import androidx.recyclerview.widget.ItemTouchHelper;
import D0.q0;

import android.view.MotionEvent;
import android.view.View;

// Starts a drag when the handle is pressed; a release counts as a click
public final class SwitchTouchListener implements View.OnTouchListener {
    public final int kind;
    public final ResultAdapter owner;
    public final q0 holder;

    public SwitchTouchListener(ResultAdapter owner, q0 holder, int type) {
        this.kind = type;
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (kind) {
            case 0: {
                ResultAdapter adapter = this.owner;
                final q0 holder = this.holder;
                // getClass() throws NullPointerException when owner is null. A null listener field
                // on the adapter means a press starts no drag.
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
                // Consuming the event stops the view's own click handling, so performClick on
                // ACTION_UP is the only way a click is fired.
                return true;
            }
            default: {
                ResultAdapter adapter = this.owner;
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
