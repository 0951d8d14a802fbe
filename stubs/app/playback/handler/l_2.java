package app.playback.handler;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.AppCompatDelegateImpl;

/**
 * Stand-in for androidx.appcompat.app.AppCompatActivity (obfuscated name): C is the delegate
 * (getDelegate), E the support action bar (getSupportActionBar).
 */
public class l_2 extends androidx.fragment.app.FragmentActivity {
    /**
     * Only the action bar and the menus go through the delegate here. AppCompatActivity also
     * routes onCreate, setContentView and its other lifecycle calls through it.
     */
    private AppCompatDelegateImpl delegate;

    /** The delegate itself, under any wrapper that C may return. */
    public AppCompatDelegateImpl getAppDelegate() {
        if (delegate == null) {
            delegate = new AppCompatDelegateImpl(this);
        }
        return delegate;
    }

    /** getDelegate */
    public AppCompatDelegate C() {
        return getAppDelegate();
    }

    /** AppCompat hands the activity its options menu wrapped: the items are SupportMenuItems. */
    @Override
    public boolean onCreatePanelMenu(int featureId, android.view.Menu menu) {
        return super.onCreatePanelMenu(featureId, featureId == android.view.Window.FEATURE_OPTIONS_PANEL ? M.MenuWrapper.wrap(menu) : menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, android.view.View view, android.view.Menu menu) {
        return super.onPreparePanel(featureId, view, featureId == android.view.Window.FEATURE_OPTIONS_PANEL ? M.MenuWrapper.wrap(menu) : menu);
    }

    /** getSupportActionBar */
    public final android.support.v4.media.a_2 E() {
        return getAppDelegate().getSupportActionBar();
    }
}
