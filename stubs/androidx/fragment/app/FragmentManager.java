package androidx.fragment.app;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;

/**
 * Stand-in for androidx.fragment.app.FragmentManager (M_2 is the same class). Transactions are
 * queued by commit and run on the main looper; each fragment is moved through its lifecycle to
 * the state of the activity. c holds the added fragments, h a back-stack record being handed
 * back, i says transactions are running, n the errors met while they ran.
 */
public class FragmentManager {
    public final FragmentStore c = new FragmentStore();
    public final ArrayList<Throwable> n = new ArrayList<>();
    public a_2 h;
    public boolean i;

    final FragmentActivity host;
    private final ArrayList<a_2> pending = new ArrayList<>();
    private final ArrayList<a_2> backStack = new ArrayList<>();
    /** Every fragment that is attached, added or kept by the back stack. */
    private final ArrayList<Fragment> active = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable execPending = () -> z(true);
    private int state = Fragment.INITIALIZING;
    private boolean stateSaved;

    public FragmentManager(FragmentActivity host) {
        this.host = host;
    }

    int enqueue(a_2 record, boolean allowStateLoss) {
        // Only the saved-state check is made; androidx also throws here, when state loss isn't
        // allowed, once the manager is destroyed or has no host.
        if (!allowStateLoss && stateSaved) {
            throw new IllegalStateException("Can not perform this action after onSaveInstanceState");
        }
        pending.add(record);
        handler.removeCallbacks(execPending);
        handler.post(execPending);
        return record.g ? backStack.size() + pending.size() - 1 : -1;
    }

    /** execPendingActions: runs the queued transactions; true when there were any. */
    public boolean z(boolean allowStateLoss) {
        // A nested call quietly returns false here, where androidx throws an IllegalStateException
        // for running transactions while they are already running.
        if (i) {
            return false;
        }
        boolean didSomething = false;
        i = true;
        try {
            while (!pending.isEmpty()) {
                a_2 record = pending.remove(0);
                execute(record);
                didSomething = true;
            }
        } finally {
            i = false;
        }
        D();
        return didSomething;
    }

    public boolean executePendingTransactions() {
        return z(true);
    }

    /** Moves every active fragment to the state it should be in now. */
    public void D() {
        for (Fragment f : new ArrayList<>(active)) {
            moveToState(f, targetState(f));
        }
    }

    private void execute(a_2 record) {
        for (a_2.Op op : record.ops) {
            Fragment f = op.fragment;
            switch (op.cmd) {
                case a_2.OP_ADD:
                    addFragment(f);
                    break;
                case a_2.OP_REPLACE:
                    for (Fragment old : c.i()) {
                        if (old != f && old.containerId == op.fragment.containerId) {
                            removeFragment(old, record.g);
                            op.removed.add(old);
                        }
                    }
                    addFragment(f);
                    break;
                case a_2.OP_REMOVE:
                    removeFragment(f, record.g);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown cmd: " + op.cmd);
            }
        }
        if (record.g) {
            backStack.add(record);
        }
        for (a_2.Op op : record.ops) {
            for (Fragment old : op.removed) {
                moveToState(old, targetState(old));
            }
            moveToState(op.fragment, targetState(op.fragment));
            // Only record.b is loaded, as an Animator, onto the entering view; c, d and e are not
            // read anywhere in this stub, and nothing animates the view that leaves, unlike
            // androidx, which also runs exit animations.
            if (op.cmd != a_2.OP_REMOVE && record.b != 0 && op.fragment.T != null) {
                android.animation.Animator animator = android.animation.AnimatorInflater.loadAnimator(host, record.b);
                animator.setTarget(op.fragment.T);
                animator.start();
            }
        }
        if (record.q != null) {
            for (Runnable r : record.q) {
                r.run();
            }
            record.q = null;
        }
    }

    private void addFragment(Fragment f) {
        if (f.manager != null && f.manager != this) {
            throw new IllegalStateException("Fragment " + f + " is already attached to another FragmentManager");
        }
        if (c.added.contains(f)) {
            throw new IllegalStateException("Fragment already added: " + f);
        }
        f.manager = this;
        f.added = true;
        f.inBackStack = false;
        c.added.add(f);
        if (!active.contains(f)) {
            active.add(f);
        }
    }

    private void removeFragment(Fragment f, boolean toBackStack) {
        c.added.remove(f);
        f.added = false;
        f.inBackStack = f.inBackStack || toBackStack;
    }

    private int targetState(Fragment f) {
        if (!f.added) {
            return f.inBackStack ? Math.min(state, Fragment.CREATED) : Fragment.INITIALIZING;
        }
        return state;
    }

    /** Runs the lifecycle calls of a fragment, one step at a time, up or down to newState. */
    void moveToState(Fragment f, int newState) {
        // mCalled is not checked after these calls, unlike androidx, which throws a
        // SuperNotCalledException when an override skips the super call.
        while (f.state < newState) {
            switch (f.state) {
                case Fragment.INITIALIZING:
                    f.host = host;
                    f.manager = this;
                    f.onAttach(host);
                    break;
                case Fragment.ATTACHED:
                    f.i0(f.savedState);
                    break;
                case Fragment.CREATED:
                    createView(f);
                    break;
                case Fragment.VIEW_CREATED:
                    f.onStart();
                    f.onStarted();
                    break;
                case Fragment.STARTED:
                    f.n0();
                    break;
                default:
                    break;
            }
            f.state++;
        }
        while (f.state > newState) {
            switch (f.state) {
                case Fragment.RESUMED:
                    f.onPause();
                    break;
                case Fragment.STARTED:
                    f.onStop();
                    f.onStopped();
                    break;
                case Fragment.VIEW_CREATED:
                    destroyView(f);
                    break;
                case Fragment.CREATED:
                    f.l0();
                    break;
                case Fragment.ATTACHED:
                    f.onDetach();
                    f.host = null;
                    f.manager = null;
                    active.remove(f);
                    break;
                default:
                    break;
            }
            f.state--;
        }
    }

    private void createView(Fragment f) {
        ViewGroup container = null;
        if (f.containerId != 0) {
            View found = host.findViewById(f.containerId);
            if (!(found instanceof ViewGroup)) {
                throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.containerId) + " for fragment " + f);
            }
            container = (ViewGroup) found;
        }
        View view = f.j0(f.layoutInflater(), container, f.savedState);
        f.T = view;
        if (view != null) {
            if (container != null) {
                ViewParent parent = view.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                }
                container.addView(view);
            }
            f.onViewCreated(view, f.savedState);
        }
        f.onViewReady();
    }

    private void destroyView(Fragment f) {
        f.k0();
        View view = f.T;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        f.onViewDestroyed();
        f.T = null;
    }

    public Fragment findFragmentByTag(String tag) {
        for (Fragment f : active) {
            if (tag != null && tag.equals(f.tag)) {
                return f;
            }
        }
        return null;
    }

    public int getBackStackEntryCount() {
        return backStack.size();
    }

    private void dispatchState(int newState) {
        state = newState;
        z(true);
        D();
    }

    public void dispatchCreate() {
        stateSaved = false;
        dispatchState(Fragment.CREATED);
    }

    public void dispatchStart() {
        stateSaved = false;
        dispatchState(Fragment.STARTED);
    }

    public void dispatchResume() {
        stateSaved = false;
        dispatchState(Fragment.RESUMED);
    }

    public void dispatchPause() {
        dispatchState(Fragment.STARTED);
    }

    public void dispatchStop() {
        stateSaved = true;
        dispatchState(Fragment.CREATED);
    }

    public void dispatchDestroy() {
        handler.removeCallbacks(execPending);
        pending.clear();
        state = Fragment.INITIALIZING;
        for (Fragment f : new ArrayList<>(active)) {
            f.added = false;
            f.inBackStack = false;
            moveToState(f, Fragment.INITIALIZING);
        }
        c.added.clear();
    }

    public void dispatchConfigurationChanged(Configuration newConfig) {
        for (Fragment f : c.i()) {
            f.onConfigurationChanged(newConfig);
        }
    }

    public void dispatchSaveInstanceState() {
        stateSaved = true;
    }
}
