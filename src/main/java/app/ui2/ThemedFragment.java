/*
 * Themes a full-screen now-playing view from preferences: it picks a background bitmap, blurs it
 * into the background image view, and fills the colour layer from a theme attribute or a derived
 * colour. It then tests whether that background is bright, and uses the answer to choose the
 * content colour passed to setContentColor and whether the status and navigation bars use light
 * appearance. Subclasses decide how that colour is applied to their content.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsetsController;
import android.widget.ImageView;

import com.solnera.vradio.R;

import androidx.core.content.ContextCompat;
import app.prefs.Prefs;
import app.media.effects.BlurHelper;
import app.media.effects.StringUtils;
import app.model.Station2;
import app.playback.StationPlayer;
import app.station.db.DeviceProtectedPreferences;
import app.ui.InsetsCompat;

public abstract class ThemedFragment extends FullscreenBaseFragment {
	public int statusBarColor;

	public abstract void setContentColor(ViewGroup mainContainer, int contentColor);

	public final void applyTheme(View mainView) {
		if (mainView==null) return;

		Context context = mainView.getContext();

		boolean intColor;
		DeviceProtectedPreferences prefs = Prefs.of(context);

		Bitmap bitmap;
		// 1 uses the stored now-playing image, 2 uses no image, and any other value uses the
		// current station's cached bitmap after loading player preferences.
		int bgImage = prefs.prefs.getInt("npBgImage", 0);
		switch (bgImage) {
			case 1 -> bitmap = StringUtils.loadNowPlayingImage(context);
			case 2 -> bitmap = null;
			default -> {
				StationPlayer.loadPreferences(context);
				Station2 station = StationPlayer.currentStation;
				bitmap = station!=null ?
						station.getCachedBitmap(context)
						:null;
			}
		}

		ImageView ceiling = mainView.findViewById(R.id.background_image);
		// The blur radius defaults to 250. The returned flag is false when no image was applied.
		boolean applied = BlurHelper.applyBlur(context, ceiling, bitmap, prefs.prefs.getInt("npBgBlur", 250));
		int bgColor = prefs.prefs.getInt("npBgColor", 0);

		final int colorAttr;
		// Without an applied image, the plain background attribute is used. Over an image, the
		// tint attribute is used instead.
		if (bgImage==2 || !applied)
			colorAttr = R.attr.npBackgroundColor;
		else
			colorAttr = R.attr.npImageTintColor;

		TypedValue typedValue = new TypedValue();
		context.getTheme().resolveAttribute(colorAttr, typedValue, true);

		// With npBgColor set to 1, the colour is derived by the helper, starting from the resolved
		// theme colour.
		int c = bgColor==1 ?
				StringUtils.getNowPlayingBackgroundColor(
					context, typedValue.data
				)
				:typedValue.data;
		View ch = mainView.findViewById(R.id.background_color);
		ch.setBackgroundColor(c);

		// ------------------- contrast

		Rect r = new Rect();
		Window w = v0.getWindow();
		View decor = w.getDecorView();
		decor.getWindowVisibleDisplayFrame(r);
		// Width over height of the visible window frame, for example 1080 by 2400 gives 0.45. It
		// is passed to the brightness test with the bitmap and colour.
		float aspectRatio = (float) r.right / (float) r.bottom;
		intColor = StringUtils.isBrightBackground(bitmap, aspectRatio, c);

		statusBarColor = ContextCompat.getColor(context, intColor ? R.color.notification_button_active : R.color.status_bar_default);

		ViewGroup containerView = mainView.findViewById(R.id.main_container);
		setContentColor(containerView, statusBarColor);

		// On API 30 and above, the two appearance bits are distinct, so adding them equals OR-ing
		// them. Passing 0 returns both bars to the dark-icon default.
		if (Build.VERSION.SDK_INT >= 30) {
			InsetsCompat.setSystemBarsAppearance(
					w.getInsetsController(),
					intColor ?
							WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS +
							WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
						:0
			);
		} else {
    		View decorView = w.getDecorView();
    		int flags = decorView.getSystemUiVisibility();
	        // Older APIs toggle the legacy flags instead: the status-bar flag from API 23 and the
	        // navigation-bar flag from API 26. The other visibility flags are kept unchanged.
	        if (intColor) {
			    if (Build.VERSION.SDK_INT >= 23) flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
	        	if (Build.VERSION.SDK_INT >= 26) flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
	        } else {
			    if (Build.VERSION.SDK_INT >= 23) flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
	        	if (Build.VERSION.SDK_INT >= 26) flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
	        }
	        decorView.setSystemUiVisibility(flags);
    	}
	}
}
