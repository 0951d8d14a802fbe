// Stand-in for androidx.profileinstaller's ProfileVersion constants and ProfileInstaller.writeProfile
// (renamed, shrinker-merged with other statics): the ART profile format version written for each API range, as
// app.tasks.ControllerHolder (the profile writer) picks them.
package app.tasks;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.Executor;

public final class ButtonClickListener {
    /** ProfileInstaller's default executor: runs the result callback on the calling thread. */
    public static final Executor executor = Runnable::run;
    public static final byte[] bytesForApi24 = {'0', '0', '1', 0};
    public static final byte[] bytesForApi26 = {'0', '0', '5', 0};
    public static final byte[] bytesForApi27 = {'0', '0', '9', 0};
    public static final byte[] bytesForApi28 = {'0', '1', '0', 0};
    public static final byte[] bytesForApi31 = {'0', '1', '5', 0};

    /**
     * ProfileInstaller.writeProfile: the app's baseline profile (asset dexopt/baseline.prof) would be
     * transcoded into ART's profile folder. This build ships none, so the result is 6 (baseline
     * profile not found); transcoding itself is not rebuilt (result 4, not writable).
     */
    public static void runTaskSingle(Context context, ResultCallback callback, Executor executor, boolean force) {
        ControllerHolder writer = new ControllerHolder(context.getAssets(), executor, callback, "dexopt/baseline.prof",
                new File(context.getApplicationInfo().dataDir));
        int result;
        try (FileInputStream profile = writer.openInputStream(context.getAssets(), "dexopt/baseline.prof")) {
            result = profile == null ? 6 : 4;
        } catch (Exception e) {
            result = 6;
        }
        writer.onMessage(result, null);
    }
}
