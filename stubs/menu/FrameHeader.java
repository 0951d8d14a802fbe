package menu;

import android.content.Context;

/**
 * Stand-in for androidx.appcompat.view.menu.MenuWrapperICS (obfuscated name): a framework Menu
 * passing every call to the support menu it wraps.
 */
public class FrameHeader extends o.j {
    public FrameHeader(Context context, MenuBuilder menu) {
        super(menu);
    }
}
