/*
 * Builds the e_2 dialog themed by the castDialogTheme attribute, then replaces its window
 * background with bg_dialog. When the dialog has no window, the themed background stays.
 */
package app.discovery;

import android.content.Context;
import android.util.TypedValue;

import androidx.mediarouter.app.e_2;
import androidx.mediarouter.app.f_2;
import com.solnera.vradio.R;

public final class ThemedControllerDialogFragment extends f_2 {
    @Override
    public final e_2 I0(final Context context) {
        var typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.castDialogTheme, typedValue, true);
        var result = new e_2(context, typedValue.data);

        var window = result.getWindow();
        if (window != null)
            window
                    .getDecorView()
                    .setBackground(context.getDrawable(R.drawable.bg_dialog));
        return result;
    }
}
