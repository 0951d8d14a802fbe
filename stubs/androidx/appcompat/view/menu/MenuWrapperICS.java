package androidx.appcompat.view.menu;

import android.content.Context;

/**
 * Stand-in for androidx.appcompat.view.menu.MenuWrapperICS: a framework Menu passing every call
 * to the support menu it wraps.
 */
public class MenuWrapperICS extends MenuBuilder {
    /**
     * The context is ignored, and calls pass straight to the menu.
     */
    public MenuWrapperICS(Context context, MenuBuilder menu) {
        super(menu);
    }
}
