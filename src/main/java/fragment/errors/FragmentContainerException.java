package fragment.errors;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Exception about a fragment that is added to an unexpected container.
 */
public final class FragmentContainerException extends FragmentException {

    /**
     * The container that was rejected, kept so a handler can inspect it without parsing the
     * message.
     */
    @NonNull
    public final ViewGroup container;

    /**
     * Constructs a new exception about an unexpected container for the
     * specified {@link Fragment}.
     *
     * @param fragment The fragment that is attempted to be added which has the
     *                 unexpected container.
     * @param container The container that is unexpected.
     * @param kind {@code 1} for a container that is not a FragmentContainerView,
     *             any other value for a {@code <fragment>} tag used in the container.
     */
    public FragmentContainerException(
            @NonNull Fragment fragment,
            @NonNull ViewGroup container,
            int kind) {
        // Only kind 1 produces the FragmentContainerView wording; every other value, including 0,
        // produces the <fragment> tag wording.
        super(fragment, kind == 1
                ? ("Attempting to add fragment " + fragment + " to container " + container
                + " which is not a FragmentContainerView")
                : ("Attempting to use <fragment> tag to add fragment "
                + fragment + " to container " + container));
        this.container = container;
    }
}
