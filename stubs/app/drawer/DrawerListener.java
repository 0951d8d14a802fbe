package app.drawer;

import android.view.View;

/** Stand-in for androidx.drawerlayout.widget.DrawerLayout.DrawerListener. */
public interface DrawerListener {
    /**
     * Gets only the offset, while androidx's onDrawerSlide also gets the drawer view.
     */
    void onSlide(float offset);

    void onOpened(View drawerView);

    void onClosed(View drawerView);
}
