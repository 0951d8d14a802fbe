/*
 * Handles back navigation, with the behaviour chosen by priority and the owner object cast to a
 * different type in each case. Priorities 0 to 4 handle back presses for the main activity and
 * specific screens. Priority 5 belongs to a FragmentManager and acts only when a back gesture is
 * cancelled. The class also keeps an enabled flag, a list of Cancellable entries that
 * unregistering cancels, and an optional callback run whenever enabled changes.
 */
package app.ui;

import android.util.Log;

import androidx.activity.Cancellable;
import androidx.activity.x_2;
import androidx.fragment.app.FragmentManager;

import app.functions.Action;
import app.ui2.ItemListFragment;
import app.ui2.RecordingsFragment;
import app.ui2.TitlesCollectionFragment;
import app.ui2.UserStationEditFragment;

import com.solnera.vradio.MainActivity;
import app.lang.Invocable;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DataChangeObserver implements x_2 {
    public boolean enabled;
    public Invocable callback;
    public final CopyOnWriteArrayList callbacks;
    public int priority;
    public Object owner;

    /**
     * Starts disabled, with priority 5 and the manager as owner.
     */
    public DataChangeObserver(FragmentManager fragmentManager) {
        this(false);
        priority = 5;
        owner = fragmentManager;
    }

    /**
     * Starts enabled. state must be 0 to 4 for handleOnBackPressed to act, and owner must match
     * the type that case casts to.
     */
    public DataChangeObserver(Object origin, int state) {
        this(true);
        priority = state;
        owner = origin;
    }

    public DataChangeObserver(boolean enabled) {
        this.enabled = enabled;
        callbacks = new CopyOnWriteArrayList();
    }

    public final void cancelCallbacks() {
        // CopyOnWriteArrayList iterates a snapshot, so a cancel that changes the list does not
        // break the loop. Entries are cancelled but not removed from the list.
        for (Object callback : callbacks) {
            ((Cancellable) callback).cancel();
        }
    }

    public void onBackCancelled() {
        // Only priority 5 reacts; every other priority returns without doing anything.
        switch (priority) {
            case 5:
                if (Log.isLoggable("FragmentManager", 3)) {
                    Log.d(
                            "FragmentManager",
                            "handleOnBackCancelled. PREDICTIVE_BACK = true fragment manager "
                                    + owner);
                }
                if (Log.isLoggable("FragmentManager", 3)) {
                    Log.d(
                            "FragmentManager",
                            "cancelBackStackTransition for transition "
                                    + ((FragmentManager) owner).h);
                }
                androidx.fragment.app.a_2 state = ((FragmentManager) owner).h;
                // When the manager has a pending h, this clears s and calls d(). It then queues a
                // QueuedTask with code 12 in q, creating q on first use, and calls e(false, true).
                // Next it runs z(true) and D() with i held true. Finally it clears h, so a later
                // cancel does nothing.
                if (state != null) {
                    state.s = false;
                    state.d();
                    androidx.fragment.app.a_2 transition = ((FragmentManager) owner).h;
                    QueuedTask task = new QueuedTask((FragmentManager) owner, 12);
                    if (transition.q == null) {
                        transition.q = new ArrayList<>();
                    }
                    transition.q.add(task);
                    ((FragmentManager) owner).h.e(false, true);
                    ((FragmentManager) owner).i = true;
                    ((FragmentManager) owner).z(true);
                    ((FragmentManager) owner).D();
                    ((FragmentManager) owner).i = false;
                    ((FragmentManager) owner).h = null;
                }
                return;
            default:
        }
    }

    public final void onBackStarted() {}

    /** remove: leaves the dispatcher. */
    public final void c() {
        cancelCallbacks();
    }

    public final void unregister() {
        cancelCallbacks();
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public final void addCancellable(Cancellable cancellable) {
        callbacks.add(cancellable);
    }

    /**
     * A screen first goes back inside itself (a folder up, out of selection); otherwise the
     * activity goes back a screen, and from the hub with no screen to go back to it closes.
     */
    @Override
    public final void handleOnBackPressed() {
        MainActivity activity;
        switch (priority) {
            // Priority 0: the owner is the activity itself. From HubFragment with no previous
            // fragment, the activity finishes instead of navigating back.
            case 0:
                activity = (MainActivity) owner;
                if (activity.currentFragment instanceof app.ui2.HubFragment && activity.previousFragment == null) {
                    activity.finish();
                    return;
                }
                activity.navigateBack();
                return;
            case 1:
                // Each fragment case casts Q() to MainActivity, and navigates back only when its
                // own inner step returned false.
                if (((RecordingsFragment) owner).navigateUp()) {
                    return;
                }
                activity = (MainActivity) ((RecordingsFragment) owner).Q();
                break;
            case 2:
                if (((ItemListFragment) owner).goBack()) {
                    return;
                }
                activity = (MainActivity) ((ItemListFragment) owner).Q();
                break;
            case 3:
                TitlesCollectionFragment collection = (TitlesCollectionFragment) owner;
                if (collection.adapter != null && collection.adapter.showFavorite) {
                    collection.exitSelectionMode();
                    return;
                }
                activity = (MainActivity) collection.Q();
                break;
            // Priority 4 has no inner step and always goes back a screen.
            case 4:
                activity = (MainActivity) ((UserStationEditFragment) owner).Q();
                break;
            default:
                return;
        }
        activity.navigateBack();
    }

    public final void setEnabled(boolean enabled) {
        // The flag is stored before the callback runs, so the callback sees the new value. The
        // callback must be an Action or the cast fails.
        this.enabled = enabled;
        Invocable lambda = callback;
        if (lambda != null) {
            Action action = (Action) lambda;
            action.invoke();
        }
    }
}
