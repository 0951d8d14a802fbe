/*
 * Builds the q_2 dialog with the theme that the castDialogTheme attribute resolves to in the given
 * context's theme.
 */
package app.discovery;

import android.content.Context;
import android.util.TypedValue;

import androidx.mediarouter.app.q_2;
import androidx.mediarouter.app.r_2;
import com.solnera.vradio.R;

public final class ThemedChooserDialogFragment extends r_2 {
    @Override
    public final q_2 H0(final Context context) {
        var typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.castDialogTheme, typedValue, true);
        return new q_2(context, typedValue.data);
    }
}
