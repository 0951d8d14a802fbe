package app.snackbar;

import android.content.Context;

import com.google.android.material.snackbar.Snackbar;

/** Stand-in for Snackbar.SnackbarLayout under the name the code uses: the bar's frame. */
public class SnackContent extends Snackbar.SnackbarLayout {
    public SnackContent(Context context) {
        super(context);
        setBackgroundColor(0xFF323232);
    }
}
