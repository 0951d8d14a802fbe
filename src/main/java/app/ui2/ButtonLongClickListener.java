/*
 * Toasts the long-pressed view's content description briefly and returns true, marking the long
 * click as handled.
 */
package app.ui2;

import android.view.View;
import android.widget.Toast;

public final class ButtonLongClickListener implements View.OnLongClickListener {

    @Override
    public final boolean onLongClick(View view) {
        Toast toast = Toast.makeText(view.getContext(), view.getContentDescription().toString(), 0);
        toast.show();
        return true;
    }
}
