// Stand-in for androidx.profileinstaller.ProfileInstaller's diagnostics callbacks (anonymous in
// the library, merged by the shrinker, named here for them; kind 1: the logging one that
// writeProfile is given by default).
package work;

import android.util.Log;

import app.tasks.ResultCallback;

import java.io.Serializable;

public final class DelayedTask implements ResultCallback {
    public final int kind;

    public DelayedTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void onCompressed() {
        Log.d("ProfileInstaller", "the baseline profile asset is compressed");
    }

    @Override
    public void onMessage(int messageType, Serializable extraData) {
        // The library names each result and logs errors' causes; here only the code.
        Log.d("ProfileInstaller", "result " + messageType);
    }
}
