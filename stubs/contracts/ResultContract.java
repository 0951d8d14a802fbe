package contracts;

import android.content.Context;
import android.content.Intent;

import results.ActivityHolder;

/** Stand-in for androidx.activity.result.contract.ActivityResultContract. */
public abstract class ResultContract {
    public abstract Intent createIntent(Context context, Object input);

    public abstract Object parseResult(int resultCode, Intent intent);

    public ActivityHolder getSynchronousResult(Context context, Object input) {
        return null;
    }
}
