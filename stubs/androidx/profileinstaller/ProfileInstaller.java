// Stand-in for androidx.profileinstaller.ProfileInstaller.writeProfile, as app.tasks.StartupTask
// calls it; the ART profile format versions it writes are in ProfileVersion, as
// app.tasks.ControllerHolder (the profile writer) picks them.
package androidx.profileinstaller;

import android.content.Context;

import app.tasks.ControllerHolder;
import app.tasks.ResultCallback;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.Executor;

public final class ProfileInstaller {
    /** ProfileInstaller's default executor: runs the result callback on the calling thread. */
    public static final Executor executor = Runnable::run;

    /**
     * ProfileInstaller.writeProfile: the app's baseline profile (asset dexopt/baseline.prof) would be
     * transcoded into ART's profile folder. This build ships none, so the result is 6 (baseline
     * profile not found); transcoding itself is not rebuilt (result 4, not writable).
     */
    public static void writeProfile(Context context, ResultCallback callback, Executor executor, boolean force) {
        // The force flag is unused, while the library's writeProfile uses it to write even when a
        // profile was already installed.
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
