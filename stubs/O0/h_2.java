package O0;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

/**
 * Stand-in for the shrinker-merged insets listeners (obfuscated name): kind 1 keeps the view's
 * content above the navigation bar by padding its bottom.
 */
public final class h_2 implements View.OnApplyWindowInsetsListener {
    private final int kind;

    public h_2(int kind) {
        this.kind = kind;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        if (kind == 1) {
            Insets bars = insets.getInsets(WindowInsets.Type.navigationBars());
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bars.bottom);
        }
        return insets;
    }
}
