/*
 * Supplies one themed chooser fragment and one themed controller fragment, both created in the
 * constructor, so every call to b() or a() returns the same instance.
 */
package app.discovery;

import androidx.mediarouter.app.MediaRouteDialogFactory;
import androidx.mediarouter.app.f_2;
import androidx.mediarouter.app.r_2;

public final class ThemedDialogFactory extends MediaRouteDialogFactory {
    public final ThemedChooserDialogFragment chooserFactory;
    public final ThemedControllerDialogFragment controllerFactory;

    public ThemedDialogFactory() {
        chooserFactory = new ThemedChooserDialogFragment();
        controllerFactory = new ThemedControllerDialogFragment();
    }

    @Override
    public r_2 b() {
        return chooserFactory;
    }

    @Override
    public f_2 a() {
        return controllerFactory;
    }
}
