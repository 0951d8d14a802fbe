// Stand-in for androidx.profileinstaller's ProfileVersion constants (renamed, shrinker-merged with
// other statics): the ART profile format version written for each API range, as
// app.tasks.ControllerHolder (the profile writer) picks them.
package app.tasks;

public final class ButtonClickListener {
    public static final byte[] bytesForApi24 = {'0', '0', '1', 0};
    public static final byte[] bytesForApi26 = {'0', '0', '5', 0};
    public static final byte[] bytesForApi27 = {'0', '0', '9', 0};
    public static final byte[] bytesForApi28 = {'0', '1', '0', 0};
    public static final byte[] bytesForApi31 = {'0', '1', '5', 0};
}
