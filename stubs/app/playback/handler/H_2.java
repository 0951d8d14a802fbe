package app.playback.handler;

import androidx.appcompat.widget.Toolbar;

/** Stand-in for androidx.appcompat.app's context-wrapping delegate (obfuscated name): passes each call on. */
public final class H_2 extends p_2 {
    public final p_2 delegate;

    public H_2(p_2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public app.actionbar.ToggleDelegate getDrawerToggleDelegate() {
        return delegate.getDrawerToggleDelegate();
    }

    @Override
    public android.content.Context getContext() {
        return delegate.getContext();
    }

    @Override
    public void B(Toolbar toolbar) {
        delegate.B(toolbar);
    }

}
