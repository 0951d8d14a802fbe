package menu;

import android.content.Context;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Stand-in for androidx.appcompat.view.menu.MenuWrapperICS (obfuscated name): a framework Menu
 * passing every call to the support menu it wraps.
 */
public class FrameHeader extends MenuBuilder {
    public FrameHeader(Context context, MenuBuilder menu) {
        super(menu);
    }
}
