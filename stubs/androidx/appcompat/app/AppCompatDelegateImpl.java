package androidx.appcompat.app;

import android.app.Activity;
import android.app.ActionBar;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.Toolbar;

/**
 * Stand-in for androidx.appcompat.app.AppCompatDelegateImpl: the support action bar is the
 * framework's action bar of the activity, which a set toolbar supplies.
 */
public final class AppCompatDelegateImpl extends AppCompatDelegate {
    public final Activity activity;
    public android.support.v4.media.a_2 actionBar;

    public AppCompatDelegateImpl(Activity activity) {
        this.activity = activity;
        storeRefs.add(new java.lang.ref.WeakReference<>(this));
    }

    @Override
    public Context getContext() {
        return activity;
    }

    /** Wraps the activity's action bar once there is one. */
    public void initActionBar() {
        ActionBar bar = activity.getActionBar();
        if (bar == null) {
            actionBar = null;
        } else if (actionBar == null || actionBar.bar != bar) {
            actionBar = new android.support.v4.media.a_2(bar);
        }
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        // AppCompat wraps the toolbar in its own ToolbarActionBar; this stub makes it the
        // framework activity's action bar.
        activity.setActionBar(toolbar);
        actionBar = null;
        initActionBar();
    }

    public android.support.v4.media.a_2 getSupportActionBar() {
        initActionBar();
        return actionBar;
    }

    public ActionBarDrawableToggleImpl getDrawerToggleDelegate() {
        return new ActionBarDrawableToggleImpl(this);
    }

    public Context getThemedContext() {
        initActionBar();
        return actionBar != null ? actionBar.bar.getThemedContext() : activity;
    }

    /**
     * Stand-in for AppCompatDelegateImpl.ActionBarDrawableToggleImpl, the ActionBarDrawerToggle.Delegate
     * of an AppCompat activity: the home button's icon and description; host is the delegate it
     * belongs to.
     */
    public static final class ActionBarDrawableToggleImpl {
        public final AppCompatDelegateImpl host;

        public ActionBarDrawableToggleImpl(AppCompatDelegateImpl host) {
            this.host = host;
        }

        /** The theme's up indicator. */
        public Drawable getThemeUpIndicator() {
            TypedArray a = host.getThemedContext().obtainStyledAttributes(new int[]{android.R.attr.homeAsUpIndicator});
            Drawable d = a.getDrawable(0);
            a.recycle();
            return d;
        }

        public void setActionBarDescription(int resId) {
            host.initActionBar();
            if (host.actionBar != null) {
                host.actionBar.D(resId);
            }
        }
    }
}
