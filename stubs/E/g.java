// Stand-in for androidx.core.content.ContextCompat / ActivityCompat (obfuscated E.g): the static
// helpers the code calls, answered by the framework.
package E;

import android.app.Activity;
import android.content.Context;

public final class g {
    private g() {}

    /** ContextCompat.checkSelfPermission */
    public static int a(Context context, String permission) {
        // No null check and no POST_NOTIFICATIONS fallback before Android 13, unlike
        // ContextCompat.
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }

    /** ContextCompat.getColor */
    public static int b(Context context, int id) {
        return context.getColor(id);
    }

    /** ActivityCompat.shouldShowRequestPermissionRationale */
    public static boolean i(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
