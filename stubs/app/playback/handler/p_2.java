package app.playback.handler;

import androidx.appcompat.widget.Toolbar;

/** Stand-in for androidx.appcompat.app.AppCompatDelegate (obfuscated name): B sets the support action bar. */
public abstract class p_2 {
    public abstract void B(Toolbar toolbar);

}
