package app.playback.handler;

import androidx.appcompat.widget.Toolbar;

/** Stand-in for androidx.appcompat.app.AppCompatDelegate (obfuscated name): B sets the support action bar;
 * a delegate also has the locale side of AppLocalesStore. */
public abstract class p_2 extends AppLocalesStore {
    public abstract void B(Toolbar toolbar);

    public abstract app.actionbar.ToggleDelegate getDrawerToggleDelegate();

}
