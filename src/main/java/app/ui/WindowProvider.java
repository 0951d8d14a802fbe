/*
 * Interface for any type that can provide its Android Window.
 */
package app.ui;

import android.view.Window;

public interface WindowProvider {
    Window getWindow();
}
