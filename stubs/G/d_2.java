package G;

/**
 * Stand-in for androidx.core.content.pm.ShortcutInfoCompatSaver (obfuscated name): the default
 * saver, which keeps no shortcuts of its own.
 */
public class d_2 {
}
