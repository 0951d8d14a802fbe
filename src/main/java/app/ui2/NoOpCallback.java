/*
 * Implements Action with an invoke that does nothing at all.
 */
package app.ui2;

import app.functions.Action;

public final class NoOpCallback implements Action {
    @Override
    public final void invoke() {
    }
}
