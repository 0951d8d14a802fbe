// Stand-in for androidx.activity.result.contract.ActivityResultContract.SynchronousResult: a result
// that is known at launch time, handed to the result registry (StateRunnable kind 1).
package app.holders;

public final class ActivityHolder {
    public final Object value;

    public ActivityHolder(Object value) {
        this.value = value;
    }
}
