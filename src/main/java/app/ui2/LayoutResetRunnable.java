/*
 * Restores a sync settings layout after background work by hiding both progress indicators and
 * re-enabling the layout's children. Kinds 0, 2 and the default do only that, while kind 1 also
 * rebuilds the signed-out view.
 */
package app.ui2;

import android.view.View;
import android.view.ViewGroup;

import com.solnera.vradio.R;

public final class LayoutResetRunnable implements Runnable {
	public final int kind;
	public final SyncSettingsFragment fragment;
	public final ViewGroup group;
	public LayoutResetRunnable(SyncSettingsFragment fragment, ViewGroup group, int kind) {
		this.kind = kind; this.fragment = fragment; this.group = group;
	}
	@Override
	public void run() {
		switch (kind) {
			case 0: { ViewGroup layout = group; layout.findViewById(R.id.sign_in_progress).setVisibility(View.GONE); layout.findViewById(R.id.background_progress).setVisibility(View.GONE); SyncSettingsFragment.setChildrenEnabled(layout, true); break; }
			// The rebuild is skipped when the fragment's T field is null; otherwise its first
			// child is cast to ViewGroup and passed to buildSignedOutView once the controls are
			// re-enabled.
			case 1: { SyncSettingsFragment outer = fragment; ViewGroup layout = group; layout.findViewById(R.id.sign_in_progress).setVisibility(View.GONE); layout.findViewById(R.id.background_progress).setVisibility(View.GONE); SyncSettingsFragment.setChildrenEnabled(layout, true); View root = outer.T; if (root != null) outer.buildSignedOutView((ViewGroup)((ViewGroup) root).getChildAt(0)); break; }
			case 2: { ViewGroup layout = group; layout.findViewById(R.id.sign_in_progress).setVisibility(View.GONE); layout.findViewById(R.id.background_progress).setVisibility(View.GONE); SyncSettingsFragment.setChildrenEnabled(layout, true); break; }
			default: { ViewGroup layout = group; layout.findViewById(R.id.sign_in_progress).setVisibility(View.GONE); layout.findViewById(R.id.background_progress).setVisibility(View.GONE); SyncSettingsFragment.setChildrenEnabled(layout, true); break; }
		}
	}
}
