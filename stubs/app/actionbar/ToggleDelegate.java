package app.actionbar;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.appcompat.app.AppCompatDelegateImpl;

/** Stand-in for ActionBarDrawerToggle.Delegate of an AppCompat activity: the home button's icon and description. */
public final class ToggleDelegate {
    public final AppCompatDelegateImpl host;

    public ToggleDelegate(AppCompatDelegateImpl host) {
        this.host = host;
    }

    /** The theme's up indicator. */
    public Drawable getHomeIndicator() {
        TypedArray a = host.getThemedContext().obtainStyledAttributes(new int[]{android.R.attr.homeAsUpIndicator});
        Drawable d = a.getDrawable(0);
        a.recycle();
        return d;
    }

    public void setHomeDescription(int resId) {
        host.initActionBar();
        if (host.actionBar != null) {
            host.actionBar.D(resId);
        }
    }
}
