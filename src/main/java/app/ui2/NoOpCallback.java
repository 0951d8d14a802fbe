package app.ui2;

import app.callback.Callback;

/**
 * Callback that does nothing, for callers that need one but have no work to run.
 */
public final class NoOpCallback implements Callback {
    @Override
    public final void invoke() {
    }
}
