package f;

import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import ui.documents.DefaultContract;

/**
 * Stand-in for androidx.activity.result.ActivityResultLauncher (obfuscated name): a = launch. It
 * starts the contract's intent for a result (or asks for permissions) and hands the parsed result
 * to the callback.
 */
public class h_2 {
    public final ActivityResultContract contract;
    public final b_2 callback;
    private final androidx.activity.l_2 activity;
    public int requestCode = -1;

    public h_2(androidx.activity.l_2 activity, b_2 callback, ActivityResultContract contract) {
        this.activity = activity;
        this.callback = callback;
        this.contract = contract;
    }

    /** The activity that starts the request. */
    protected androidx.activity.l_2 host() {
        return activity;
    }

    public void a(Object input) {
        androidx.activity.l_2 host = host();
        if (host == null) {
            throw new IllegalStateException("Launcher is not attached to an activity");
        }
        ActivityResultContract.SynchronousResult synchronous = contract.getSynchronousResult(host, input);
        if (synchronous != null) {
            // Called back at once, where androidx posts a synchronous result to the main looper.
            callback.b(synchronous.value);
            return;
        }
        requestCode = host.registerLauncher(this);
        Intent intent = contract.createIntent(host, input);
        if (DefaultContract.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            host.requestPermissions(intent.getStringArrayExtra(DefaultContract.EXTRA_PERMISSIONS), requestCode);
        } else {
            host.startActivityForResult(intent, requestCode);
        }
    }

    public void launch(Object input) {
        a(input);
    }

    /** Delivers a result that came back for this launcher's request. */
    public void deliver(int resultCode, Intent data) {
        callback.b(contract.parseResult(resultCode, data));
    }

}
