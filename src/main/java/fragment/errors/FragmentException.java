package fragment.errors;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Base fragment runtime exception that keeps the fragment it is about
 */
public abstract class FragmentException extends RuntimeException {

    /**
     * Never null, so handlers can always report which fragment failed.
     */
    @NonNull
    public final Fragment fragment;

    public FragmentException(@NonNull Fragment fragment, @NonNull String message) {
        super(message);
        this.fragment = fragment;
    }
}
