package androidx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.t_2;

import androidx.activity.result.contract.ActivityResultContract;

import f.b_2;
import f.h_2;

import java.util.ArrayList;

import ui.documents.DefaultContract;

/**
 * Stand-in for androidx.activity.ComponentActivity (obfuscated name): n is its lifecycle, y() the
 * back dispatcher, B registers an activity-result launcher.
 */
public class l_2 extends Activity implements OnBackPressedDispatcher.l_2Owner {
    public static final int F = 0;
    /** The launchers' request codes start here, so they don't meet the app's own codes. */
    private static final int FIRST_REQUEST_CODE = 0xF000;

    public final t_2 n = new t_2();
    private final OnBackPressedDispatcher backDispatcher = new OnBackPressedDispatcher(this::finishFromBack);
    private final ArrayList<h_2> launchers = new ArrayList<>();

    @Override
    public final t_2 lifecycle() {
        return n;
    }

    /** getOnBackPressedDispatcher */
    public final OnBackPressedDispatcher y() {
        return backDispatcher;
    }

    /** registerForActivityResult */
    public final h_2 B(b_2 callback, ActivityResultContract contract) {
        return new h_2(this, callback, contract);
    }

    /** Gives a launcher its request code for the request it starts. */
    public final int registerLauncher(h_2 launcher) {
        int index = launchers.indexOf(launcher);
        if (index < 0) {
            launchers.add(launcher);
            index = launchers.size() - 1;
        }
        // AndroidX gives each launcher a random request code from 0x10000 upward; this stub
        // numbers them in registration order from 0xF000.
        return FIRST_REQUEST_CODE + index;
    }

    private h_2 launcherFor(int requestCode) {
        int index = requestCode - FIRST_REQUEST_CODE;
        return index >= 0 && index < launchers.size() ? launchers.get(index) : null;
    }

    private void finishFromBack() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        backDispatcher.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        h_2 launcher = launcherFor(requestCode);
        if (launcher != null) {
            launcher.deliver(resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        h_2 launcher = launcherFor(requestCode);
        if (launcher != null) {
            Intent data = new Intent().putExtra(DefaultContract.EXTRA_PERMISSIONS, permissions)
                    .putExtra(DefaultContract.EXTRA_PERMISSION_GRANT_RESULTS, grantResults);
            // AndroidX always reports RESULT_OK (-1) for a permission result; this stub reports
            // RESULT_CANCELED (0) when the grant array is empty.
            launcher.deliver(grantResults.length > 0 ? -1 : 0, data);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        n.d(androidx.lifecycle.l_2.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        n.d(androidx.lifecycle.l_2.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        n.d(androidx.lifecycle.l_2.ON_RESUME);
    }

    @Override
    protected void onPause() {
        n.d(androidx.lifecycle.l_2.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        n.d(androidx.lifecycle.l_2.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        n.d(androidx.lifecycle.l_2.ON_DESTROY);
        super.onDestroy();
    }

}
