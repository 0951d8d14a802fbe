package app.result;

import androidx.activity.result.ActivityResultCallback;

import androidx.activity.result.contract.ActivityResultContract;

/** Stand-in for ActivityResultRegistry.CallbackAndContract: a launcher's callback and contract. */
public final class CallbackEntry {
    public final ActivityResultCallback callback;
    public final ActivityResultContract contract;

    public CallbackEntry(ActivityResultCallback callback, ActivityResultContract contract) {
        this.callback = callback;
        this.contract = contract;
    }
}
