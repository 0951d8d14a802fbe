package app.result;

import androidx.activity.result.ActivityResultCallback;

import contracts.ResultContract;

/** Stand-in for ActivityResultRegistry.CallbackAndContract: a launcher's callback and contract. */
public final class CallbackEntry {
    public final ActivityResultCallback callback;
    public final ResultContract contract;

    public CallbackEntry(ActivityResultCallback callback, ResultContract contract) {
        this.callback = callback;
        this.contract = contract;
    }
}
