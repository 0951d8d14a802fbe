package androidx.fragment.app;

import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Stand-in for androidx.fragment.app.FragmentActivity, extending i.l_2, the shrunk name some
 * callers use: it owns the fragment manager (J) and moves its fragments along with the
 * activity's own lifecycle.
 */
public class FragmentActivity extends i.l_2 {
    private final M_2 fragments = new M_2(this);

    /** getSupportFragmentManager */
    public final M_2 J() {
        return fragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragments.dispatchCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        fragments.dispatchStart();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        fragments.dispatchResume();
    }

    @Override
    protected void onPause() {
        fragments.dispatchPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        fragments.dispatchStop();
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only marks the manager's state as saved: this stub stores no fragment state and calls no
        // o0, unlike androidx, which saves each fragment's state here.
        fragments.dispatchSaveInstanceState();
    }

    @Override
    protected void onDestroy() {
        fragments.dispatchDestroy();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        fragments.dispatchConfigurationChanged(newConfig);
    }
}
