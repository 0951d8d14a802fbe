package androidx.activity.result;

import androidx.activity.result.contract.ActivityResultContract;

/**
 * Stand-in for androidx.activity.result.ActivityResultRegistry, for its CallbackAndContract: a
 * launcher's callback and contract. androidx.activity.j, ComponentActivity's registry under its
 * shrunk name, extends it and holds the work.
 */
public abstract class ActivityResultRegistry {
    public static final class CallbackAndContract {
        public final ActivityResultCallback callback;
        public final ActivityResultContract contract;

        public CallbackAndContract(ActivityResultCallback callback, ActivityResultContract contract) {
            this.callback = callback;
            this.contract = contract;
        }
    }
}
