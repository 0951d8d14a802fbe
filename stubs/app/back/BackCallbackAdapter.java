package app.back;

import android.window.OnBackInvokedCallback;

/**
 * Stand-in for OnBackPressedDispatcher's API 33 adapter: the platform's back callback that runs
 * the dispatcher's back handling.
 */
public final class BackCallbackAdapter implements OnBackInvokedCallback {
    private final Runnable onBack;

    public BackCallbackAdapter(Runnable onBack) {
        this.onBack = onBack;
    }

    @Override
    public void onBackInvoked() {
        onBack.run();
    }
}
