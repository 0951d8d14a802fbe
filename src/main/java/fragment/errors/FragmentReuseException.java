/*
 * Fragment runtime exception with a caller-built message; FragmentException keeps the fragment,
 * and nothing is added.
 */
package fragment.errors;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public final class FragmentReuseException extends FragmentException {
    public FragmentReuseException(@NonNull Fragment fragment, @NonNull String message) {
        super(fragment, message);
    }
}
