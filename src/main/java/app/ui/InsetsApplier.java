/*
 * Window-insets listener with two behaviours, chosen by an integer mode: 0 treats the target as
 * the main activity, and any other value treats it as a fullscreen fragment. Both branches read
 * the status bar, navigation bar and display cutout insets, or the older system-window insets
 * before API 30. They store these in fields on the target, then lay out views from the stored
 * values. The insets are consumed at the end, so child views do not receive them again.
 */
package app.ui;

import app.theme.ThemeHelper;
import app.ui2.FullscreenBaseFragment;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.solnera.vradio.MainActivity;
import com.solnera.vradio.R;

public final class InsetsApplier implements View.OnApplyWindowInsetsListener {
    public final Object target;

    /**
     * The mode decides how target is cast, so it must match the target's type: 0 for a
     * MainActivity, anything else for a FullscreenBaseFragment. A mismatch throws
     * ClassCastException.
     */
    public InsetsApplier(Object target, int i) {
        this.mode = i;
        this.target = target;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        switch (mode) {
            case 0: {
                MainActivity activity = (MainActivity) target;
                if (Build.VERSION.SDK_INT >= 30) {
                    // The bar and cutout insets are combined into one Insets, so a side notch, for
                    // instance, adds to the left or right value.
                    android.graphics.Insets systemBars = windowInsets.getInsets(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars() | WindowInsets.Type.displayCutout());
                    activity.insetTop = systemBars.top;
                    activity.insetBottom = systemBars.bottom;
                    activity.insetLeft = systemBars.left;
                    activity.insetRight = systemBars.right;
                } else {
                    // Older releases use the deprecated system-window insets instead.
                    activity.insetTop = windowInsets.getSystemWindowInsetTop();
                    activity.insetBottom = windowInsets.getSystemWindowInsetBottom();
                    activity.insetLeft = windowInsets.getSystemWindowInsetLeft();
                    activity.insetRight = windowInsets.getSystemWindowInsetRight();
                }
                NavigationView nav = activity.findViewById(R.id.nav_view);
                // Integer arithmetic, multiplying before dividing: with a left inset of 0 and icon
                // padding 30, items get 0 + 60 / 3 = 20 of horizontal padding.
                nav.setItemHorizontalPadding(activity.insetLeft + nav.getItemIconPadding() * 2 / 3);
                // The cast relies on the navigation view's first child being a RecyclerView.
                RecyclerView navMenu = (RecyclerView) nav.getChildAt(0);
                navMenu.setClipToPadding(false);
                // With clipping off, the padded menu list can scroll under the status and
                // navigation bars while its first and last items rest clear of them.
                navMenu.setPadding(0, activity.insetTop, 0, activity.insetBottom);
                ((ViewGroup.MarginLayoutParams) view.getLayoutParams())
                        .setMargins(activity.insetLeft, 0, activity.insetRight, 0);
                // Margins keep the view clear of the side insets. Setting the same params again
                // requests a new layout so the changed margins take effect.
                view.setLayoutParams(view.getLayoutParams());

                // The header and footer panels are sized to exactly the top and bottom insets.
                View panel = view.findViewById(R.id.headerPanel);
                ViewGroup.LayoutParams panelParams = panel.getLayoutParams();
                panelParams.height = activity.insetTop;
                panel.setLayoutParams(panelParams);
                panel = view.findViewById(R.id.footerPanel);
                panelParams = panel.getLayoutParams();
                panelParams.height = activity.insetBottom;
                panel.setLayoutParams(panelParams);

                int themeResid = ThemeHelper.getThemeResId(view.getContext());
                boolean darkTheme = themeResid == R.style.ThemeOverlay_MyApp_Dark;
                // Gradients show only with the dark theme, and only on older releases: the top one
                // below API 23, the bottom one below API 26.
                boolean topGradVis = Build.VERSION.SDK_INT < 23 && darkTheme;
                boolean bottomGradVis = Build.VERSION.SDK_INT < 26 && darkTheme;
                view.findViewById(R.id.topGradient).setVisibility(topGradVis ? View.VISIBLE : View.GONE);
                view.findViewById(R.id.bottomGradient).setVisibility(bottomGradVis ? View.VISIBLE : View.GONE);

                // API 30 and later return the CONSUMED constant, while older releases consume only
                // the system-window part.
                return Build.VERSION.SDK_INT >= 30 ? WindowInsets.CONSUMED : windowInsets.consumeSystemWindowInsets();
            }

            // Every mode other than 0 lands here, so the fragment branch is the fallback.
            default: {
                FullscreenBaseFragment fragment = (FullscreenBaseFragment) target;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    android.graphics.Insets systemBars = windowInsets.getInsets(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars() | WindowInsets.Type.displayCutout());
                    fragment.paddingTop = systemBars.top;
                    fragment.paddingBottom = systemBars.bottom;
                    fragment.paddingLeft = systemBars.left;
                    fragment.paddingRight = systemBars.right;
                } else {
                    //noinspection deprecation
                    fragment.paddingTop = windowInsets.getSystemWindowInsetTop();
                    //noinspection deprecation
                    fragment.paddingBottom = windowInsets.getSystemWindowInsetBottom();
                    //noinspection deprecation
                    fragment.paddingLeft = windowInsets.getSystemWindowInsetLeft();
                    //noinspection deprecation
                    fragment.paddingRight = windowInsets.getSystemWindowInsetRight();
                }
                // Both fragment calls run after the four padding fields are filled, so the fields
                // already hold the new insets when they run.
                fragment.applyPadding(view);
                fragment.bindContent(view);
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? WindowInsets.CONSUMED : windowInsets.consumeSystemWindowInsets();
            }
        }
    }

    /**
     * Fixed at construction and read on every insets callback to pick the branch.
     */
    public final int mode;
}
