package app.result;

import contracts.ResultContract;

/** Stand-in for ActivityResultRegistry.CallbackAndContract: a launcher's callback and contract. */
public final class CallbackEntry {
    public final ResultListener callback;
    public final ResultContract contract;

    public CallbackEntry(ResultListener callback, ResultContract contract) {
        this.callback = callback;
        this.contract = contract;
    }
}
