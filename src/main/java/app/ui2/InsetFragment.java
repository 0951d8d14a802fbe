/*
 * Base fragment that pads one chosen child view down by the toolbar height while pulling it up by
 * the same amount, and keeps at most one popup resource open at a time. Subclasses choose the view
 * and its base padding by overriding getPaddingViewId and getPaddingRect, and applyInsets reads
 * both. The held resource is dismissed when it is replaced and again in l0.
 */
package app.ui2;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.w_2;

import com.solnera.vradio.MainActivity;

import app.media.effects.StringUtils;
import app.playback2.ScreenEntry;

public abstract class InsetFragment extends w_2 implements ScreenEntry {

    public int getPaddingViewId() {
        return 0;
    }

	public Rect getPaddingRect(Resources res) {
    	return new Rect(0,0,0,0);
	}

	public int getStatusBarHeight() {
    	MainActivity ma = (MainActivity) Q();
    	return ma.getToolbarHeight();
    }

    @Override
    public String getKey() {
        return null;
    }

	public Object cachedResource = null;

	/**
	 * Dismisses any resource already held before showing the new one, so only the latest stays
	 * open.
	 */
	public final void replaceResource(Object resource) {
    	if (cachedResource!=null) {
			StringUtils.dismissPopup(cachedResource);
			cachedResource = null;
		}
    	cachedResource = resource;
		StringUtils.showPopup(T, resource);
	}

	@Override
	public final void l0() {
    	super.l0();
		// Runs after the superclass step and clears the field, so a later replaceResource has
		// nothing stale to dismiss.
		if (cachedResource!=null) {
			StringUtils.dismissPopup(cachedResource);
			cachedResource = null;
		}
	}

	@Override
	public Parcelable getSavedState() {
		return null;
	}

	/**
	 * Returning 0 from getPaddingViewId skips all changes. With toolbar height 56 and rect top 8,
	 * the top padding becomes 64 and the top margin -56, so the view starts 56 higher while its
	 * content sits 8 below its unshifted top.
	 */
	public final void applyInsets(View mainView) {
    	int viewId = getPaddingViewId();
		if (viewId!=0) {
			View pv = mainView.findViewById(viewId);
			Resources r = pv.getContext().getResources();
			Rect padding = getPaddingRect(r);
			final int statusBarHeight = getStatusBarHeight();
			pv.setPadding(
					padding.left, padding.top + statusBarHeight,
					padding.right, padding.bottom
			);

			// The cast requires the view's parent to give it margin layout params; otherwise it
			// throws ClassCastException.
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) pv.getLayoutParams();
			mlp.topMargin = -statusBarHeight;
			pv.setLayoutParams(mlp);
		}
	}
}
