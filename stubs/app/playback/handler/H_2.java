package app.playback.handler;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

/** Stand-in for androidx.appcompat.app's context-wrapping delegate (obfuscated name): passes each call on. */
public final class H_2 extends AppCompatDelegate {
    public final AppCompatDelegate delegate;

    public H_2(AppCompatDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public androidx.appcompat.app.AppCompatDelegateImpl.ActionBarDrawableToggleImpl getDrawerToggleDelegate() {
        return delegate.getDrawerToggleDelegate();
    }

    @Override
    public android.content.Context getContext() {
        return delegate.getContext();
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        delegate.setSupportActionBar(toolbar);
    }

}
