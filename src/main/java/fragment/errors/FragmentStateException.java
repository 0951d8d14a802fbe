/*
 * Fragment runtime exception carrying a caller-supplied message, with the fragment held by
 * FragmentException and no extra state.
 */
package fragment.errors;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public final class FragmentStateException extends FragmentException {
    public FragmentStateException(@NonNull Fragment fragment, @NonNull String message) {
        super(fragment, message);
    }
}
