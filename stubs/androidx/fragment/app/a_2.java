package androidx.fragment.app;

import java.util.ArrayList;

/**
 * Stand-in for androidx.fragment.app.BackStackRecord, a FragmentTransaction (obfuscated name):
 * f adds (1) or replaces (2) a fragment in a container, e commits; b..e are the enter, exit,
 * pop-enter and pop-exit animators, g adds to the back stack (allowed while h), i names the
 * entry, q runs after the commit, s says it is being handed back.
 */
public final class a_2 {
    static final int OP_ADD = 1;
    static final int OP_REPLACE = 2;
    static final int OP_REMOVE = 3;

    public int b;
    public int c;
    public int d;
    public int e;
    public boolean g;
    public boolean h = true;
    public String i;
    public ArrayList<Runnable> q;
    public boolean s;

    final FragmentManager manager;
    final ArrayList<Op> ops = new ArrayList<>();
    private boolean committed;

    public a_2(FragmentManager manager) {
        this.manager = manager;
    }

    /** doAddOp: op 1 adds, 2 replaces what the container holds. */
    public void f(int containerId, Fragment fragment, String tag, int op) {
        if (tag != null) {
            if (fragment.tag != null && !tag.equals(fragment.tag)) {
                throw new IllegalStateException("Can't change tag of fragment " + fragment + ": was " + fragment.tag + " now " + tag);
            }
            fragment.tag = tag;
        }
        if (containerId != 0) {
            if (fragment.containerId != 0 && fragment.containerId != containerId) {
                throw new IllegalStateException("Can't change container ID of fragment " + fragment);
            }
            fragment.containerId = containerId;
        } else if (op == OP_REPLACE) {
            throw new IllegalArgumentException("Must use non-zero containerViewId");
        }
        ops.add(new Op(op, fragment));
    }

    public a_2 remove(Fragment fragment) {
        // No check that the fragment belongs to this manager; androidx throws when removing a
        // fragment attached to a different FragmentManager.
        ops.add(new Op(OP_REMOVE, fragment));
        return this;
    }

    /** commitInternal: queues the transaction on the main looper; the back-stack index or -1. */
    public int e(boolean allowStateLoss, boolean unused) {
        if (committed) {
            throw new IllegalStateException("commit already called");
        }
        committed = true;
        return manager.enqueue(this, allowStateLoss);
    }

    /** Clears the hand-back state of the record. */
    public void d() {
        s = false;
    }

    static final class Op {
        final int cmd;
        final Fragment fragment;
        final ArrayList<Fragment> removed = new ArrayList<>();

        Op(int cmd, Fragment fragment) {
            this.cmd = cmd;
            this.fragment = fragment;
        }
    }
}
