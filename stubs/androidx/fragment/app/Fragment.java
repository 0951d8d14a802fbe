package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.contract.ActivityResultContract;

/**
 * Stand-in for androidx.fragment.app.Fragment, with the obfuscated member names that the code
 * uses (w_2 is the same class). Its FragmentManager drives the lifecycle: i0 onCreate, j0
 * onCreateView, n0 onResume, o0 onSaveInstanceState, k0 onDestroyView, l0 onDestroy; each
 * obfuscated hook calls the real-named one, so either may be overridden. T is the view, s the
 * arguments, mCalled the "super was called" flag.
 */
public class Fragment {
    static final int INITIALIZING = 0;
    static final int ATTACHED = 1;
    static final int CREATED = 2;
    static final int VIEW_CREATED = 3;
    static final int STARTED = 4;
    static final int RESUMED = 5;

    /** mView */
    public View T;
    /** mArguments */
    public Bundle s;
    /** mCalled */
    public boolean mCalled;
    /** Saved state of the view's registry, restored once the view exists. */
    public Bundle q;
    /** The view's lifecycle owner. */
    public ViewOwner d0 = new ViewOwner();

    int state = INITIALIZING;
    FragmentActivity host;
    FragmentManager manager;
    int containerId;
    String tag;
    boolean added;
    boolean inBackStack;
    Bundle savedState;

    /** setArguments */
    public void A0(Bundle args) {
        // Throws once the fragment has reached CREATED in a manager, whether or not its state was
        // saved; androidx throws only when the manager's state is saved.
        if (manager != null && state >= CREATED) {
            throw new IllegalStateException("Fragment already added and state has been saved");
        }
        s = args;
    }

    public final Bundle getArguments() {
        return s;
    }

    /** getActivity */
    public final FragmentActivity Q() {
        return host;
    }

    /** getHost: the object hosting the fragment, its activity. */
    public final Object getHost() {
        return host;
    }

    /** requireActivity */
    public final FragmentActivity v0() {
        if (host == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return host;
    }

    public final FragmentActivity requireActivity() {
        return v0();
    }

    /** getContext */
    public final Context S() {
        return host;
    }

    public final Context getContext() {
        return host;
    }

    /** requireContext */
    public final Context w0() {
        if (host == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return host;
    }

    public final Context requireContext() {
        return w0();
    }

    /** requireView */
    public final View x0() {
        if (T == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return T;
    }

    public final View getView() {
        return T;
    }

    /** isAdded */
    public final boolean c0() {
        return host != null && added;
    }

    public final boolean isAdded() {
        return c0();
    }

    /** getResources */
    public final Resources W() {
        return w0().getResources();
    }

    public final Resources getResources() {
        return W();
    }

    /** getString */
    public final String X(int resId) {
        return W().getString(resId);
    }

    public final String getString(int resId) {
        return X(resId);
    }

    /** getString with format arguments */
    public final String Y(int resId, Object... args) {
        return W().getString(resId, args);
    }

    public final String getString(int resId, Object... args) {
        return Y(resId, args);
    }

    public final String getTag() {
        return tag;
    }

    public final FragmentManager getParentFragmentManager() {
        if (manager == null) {
            throw new IllegalStateException("Fragment " + this + " not associated with a fragment manager.");
        }
        return manager;
    }

    /** startActivity */
    public final void C0(Intent intent) {
        v0().startActivity(intent);
    }

    /** registerForActivityResult: the launcher starts its request from this fragment's activity. */
    public final Object u0(f.b_2 callback, ActivityResultContract contract) {
        // No check on the fragment's state here, unlike androidx, which throws when a fragment
        // registers after it has been created.
        return new q_2(this, callback, contract);
    }

    /** The inflater that j0 gets. */
    LayoutInflater layoutInflater() {
        return LayoutInflater.from(host);
    }

    public void onAttach(FragmentActivity activity) {
        mCalled = true;
    }

    /** onCreate */
    public void i0(Bundle savedInstanceState) {
        onCreate(savedInstanceState);
    }

    public void onCreate(Bundle savedInstanceState) {
        mCalled = true;
    }

    /** onCreateView */
    public View j0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onStart() {
        mCalled = true;
    }

    /** onResume */
    public void n0() {
        onResume();
    }

    public void onResume() {
        mCalled = true;
    }

    /** onSaveInstanceState */
    public void o0(Bundle outState) {
    }

    public void onPause() {
        mCalled = true;
    }

    public void onStop() {
        mCalled = true;
    }

    /** onDestroyView */
    public void k0() {
        onDestroyView();
    }

    public void onDestroyView() {
        mCalled = true;
    }

    /** onDestroy */
    public void l0() {
        onDestroy();
    }

    public void onDestroy() {
        mCalled = true;
    }

    public void onDetach() {
        mCalled = true;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        mCalled = true;
    }

    /** Called once the view exists, before onStart. */
    void onViewReady() {
    }

    void onStarted() {
    }

    void onStopped() {
    }

    void onViewDestroyed() {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + Integer.toHexString(System.identityHashCode(this)) + (tag != null ? " tag=" + tag : "") + "}";
    }

    /** The view's lifecycle owner; r keeps the view's saved state. */
    public static final class ViewOwner {
        public final SavedStateController r = new SavedStateController();
    }

    /** Saved state of a view's registry; d restores it. */
    public static final class SavedStateController {
        public Bundle restored;

        public void d(Bundle state) {
            restored = state;
        }
    }
}
