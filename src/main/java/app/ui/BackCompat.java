/*
 * Registers a back-navigation callback adapter at overlay priority, so it runs ahead of
 * default-priority callbacks.
 */
package app.ui;

import android.window.OnBackInvokedDispatcher;

import app.back.BackCallbackAdapter;

public abstract class BackCompat {
    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, BackCallbackAdapter callbackAdapter) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callbackAdapter);
    }
}
