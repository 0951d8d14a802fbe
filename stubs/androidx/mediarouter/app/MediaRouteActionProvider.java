// Stand-in for androidx.mediarouter.app.MediaRouteActionProvider: the menu item's action view is a
// MediaRouteButton with the provider's selector and dialog factory.
package androidx.mediarouter.app;

import android.content.Context;
import android.view.ActionProvider;
import android.view.View;

import androidx.mediarouter.media.MediaRouteSelector;

import java.util.ArrayList;

/**
 * Extends the framework ActionProvider; the library class extends the androidx core one.
 */
public class MediaRouteActionProvider extends ActionProvider {
    final Context context;
    MediaRouteSelector selector = new MediaRouteSelector(new ArrayList<>());
    MediaRouteDialogFactory dialogFactory = new MediaRouteDialogFactory();
    MediaRouteButton button;

    public MediaRouteActionProvider(Context context) {
        super(context);
        this.context = context;
    }

    public MediaRouteSelector getRouteSelector() {
        return selector;
    }

    public void setRouteSelector(MediaRouteSelector selector) {
        if (selector == null) throw new IllegalArgumentException("selector must not be null");
        // The library also re-registers its router callback here; this stub does not.
        this.selector = selector;
        if (button != null) button.setRouteSelector(selector);
    }

    public void setDialogFactory(MediaRouteDialogFactory factory) {
        if (factory == null) throw new IllegalArgumentException("factory must not be null");
        dialogFactory = factory;
        if (button != null) button.setDialogFactory(factory);
    }

    @Override
    public View onCreateActionView() {
        button = new MediaRouteButton(context, null);
        button.setRouteSelector(selector);
        button.setDialogFactory(dialogFactory);
        return button;
    }

    @Override
    public boolean onPerformDefaultAction() {
        return button != null && button.showDialog();
    }
}
