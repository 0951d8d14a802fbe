/*
 * A dialog that swaps its window background for a transparent colour during onCreate, using the
 * theme given to its constructor.
 */
package app.ui2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

/**
 * Dialog with a transparent window background.
 */
public final class TransparentDialog
        extends Dialog {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so the window already exists when its background is
        // replaced.
        getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
    }

    public TransparentDialog(Context context, int themeRes) {
        super(context, themeRes);
    }
}
