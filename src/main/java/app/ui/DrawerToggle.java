/*
 * Keeps a drawer arrow drawable, plus the action bar's icon and accessibility description, in step
 * with the start drawer. Drawer callbacks move the arrow's progress between 0 (closed) and 1
 * (open) and swap the description between the open and close text. setIndicatorVisible and
 * syncDrawerState install either the arrow or the theme's up indicator through the toolbar
 * delegate.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import androidx.appcompat.app.AppCompatDelegateImpl;
import app.drawer.DrawerListener;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

import com.solnera.vradio.MainActivity;
import com.solnera.vradio.R;

public final class DrawerToggle implements DrawerListener {
    public final MainActivity activity;
    public final DrawerArrowDrawable arrowDrawable;
    public final int closeDescRes;
    public final DrawerLayout drawerLayout;
    public boolean indicatorEnabled;
    public Drawable homeIcon;
    public boolean homeAsUpSet;
    public final AppCompatDelegateImpl.ActionBarDrawableToggleImpl toolbarHost;
    public final int openDescRes;

    /**
     * Takes the toolbar delegate from toolbarSource and saves the theme's up indicator, so it can
     * be restored when the indicator is hidden.
     */
    public DrawerToggle(MainActivity activity, MainActivity toolbarSource, DrawerLayout drawer) {
        this.activity = activity;
        this.indicatorEnabled = true;
        this.homeAsUpSet = false;
        this.toolbarHost = toolbarSource.C().getDrawerToggleDelegate();
        this.drawerLayout = drawer;
        this.openDescRes = R.string.drawer_open;
        this.closeDescRes = R.string.drawer_close;
        this.arrowDrawable = new DrawerArrowDrawable(toolbarHost.host.getThemedContext());
        this.homeIcon = toolbarHost.getThemeUpIndicator();
    }

    @Override
    public final void onSlide(float offset) {
        // Offsets outside 0 to 1 are clamped, so the arrow never overshoots.
        setArrowProgress(Math.min(1.0f, Math.max(0.0f, offset)));
    }

    @Override
    public final void onOpened(View drawerView) {
        setArrowProgress(1.0f);
        if (indicatorEnabled) {
            toolbarHost.setActionBarDescription(closeDescRes);
        }
        // Invalidating the options menu makes the activity rebuild it for the new drawer state.
        activity.invalidateOptionsMenu();
    }

    @Override
    public final void onClosed(View drawerView) {
        setArrowProgress(0.0f);
        if (indicatorEnabled) {
            toolbarHost.setActionBarDescription(openDescRes);
        }
        activity.invalidateOptionsMenu();
    }

    public final void applyActionBarIcon(Drawable icon, int contentDescRes) {
        // While homeAsUpSet is false, each call sets it to true if no bar exists or bit 4 of the
        // bar's k() value is clear. The icon is then applied in every case.
        if (!homeAsUpSet) {
            AppCompatDelegateImpl support_bar_delegate = toolbarHost.host;
            support_bar_delegate.initActionBar();
            android.support.v4.media.a_2 support_action_bar = support_bar_delegate.actionBar;
            boolean has_display_options =
                    support_action_bar != null
                            && (support_action_bar.k() & 4) != 0;
            if (!has_display_options) {
                homeAsUpSet = true;
            }
        }
        AppCompatDelegateImpl support_bar_delegate = toolbarHost.host;
        support_bar_delegate.initActionBar();
        android.support.v4.media.a_2 support_action_bar = support_bar_delegate.actionBar;
        // Without an action bar, the icon and description stay unchanged.
        if (support_action_bar != null) {
            support_action_bar.E(icon);
            support_action_bar.D(contentDescRes);
        }
    }

    public final void setIndicatorVisible(boolean visible) {
        // Does nothing when visibility is unchanged. Hiding restores the saved up indicator with
        // description 0.
        if (visible != indicatorEnabled) {
            if (visible) {
                // 8388611 is Gravity.START. The close text is used when that view exists and
                // DrawerLayout.o returns true for it; otherwise the open text is used.
                View start_drawer = drawerLayout.f(8388611);
                int desc_res =
                        start_drawer != null && DrawerLayout.o(start_drawer)
                                ? closeDescRes
                                : openDescRes;
                applyActionBarIcon(arrowDrawable, desc_res);
            } else {
                applyActionBarIcon(homeIcon, 0);
            }
            indicatorEnabled = visible;
        }
    }

    public final void setArrowProgress(float slideOffset) {
        DrawerArrowDrawable arrow = arrowDrawable;
        // mirrored flips only at the ends: it turns on at exactly 1 and off at exactly 0. A drawer
        // closing partway, say at 0.4 after opening, keeps mirrored true until progress reaches 0.
        if (slideOffset == 1.0f) {
            if (!arrow.mirrored) {
                arrow.mirrored = true;
                arrow.invalidateSelf();
            }
        } else if (slideOffset == 0.0f && arrow.mirrored) {
            arrow.mirrored = false;
            arrow.invalidateSelf();
        }
        // Redraws only when progress actually changes.
        if (arrow.progress != slideOffset) {
            arrow.progress = slideOffset;
            arrow.invalidateSelf();
        }
    }

    public final void syncDrawerState() {
        // Re-reads the start drawer's state and snaps the arrow to 1 or 0. When the indicator is
        // enabled, it then reinstalls the arrow with the matching description.
        DrawerLayout layout = drawerLayout;
        View start_drawer = layout.f(8388611);
        boolean drawer_open = start_drawer != null && DrawerLayout.o(start_drawer);
        setArrowProgress(drawer_open ? 1.0f : 0.0f);
        if (indicatorEnabled) {
            View start_drawer_first = layout.f(8388611);
            int desc_res =
                    start_drawer_first != null && DrawerLayout.o(start_drawer_first)
                            ? closeDescRes
                            : openDescRes;
            applyActionBarIcon(arrowDrawable, desc_res);
        }
    }
}
