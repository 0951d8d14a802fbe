/*
 * Builds a full-screen swipe panel that can show over the lock screen. The user drags a handle
 * sideways, and releasing it far enough from the centre sends command 10 to PlaybackService.
 * buildView inflates station_io_1 into the root and starts three endlessly reversing animators: a
 * gradient shade, one on the corner view, and the sliding side views. These animators are kept in
 * a list so they can be cancelled before a rebuild and in k0. The blurred background comes from
 * the current station's cached bitmap and is refreshed when the station changes or its image is
 * updated. j0 also sets window flags, and on API 27 and above makes ScreenLockFlags calls that k0
 * reverses together with the listener registrations.
 */
package app.ui2;

import android.animation.ArgbEvaluator;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.media.effects.BlurHelper;
import app.model.Station2;
import app.playback.DownloadManager;
import app.playback.StationPlayer;
import app.ui.ActionClickListener;
import com.solnera.vradio.MainActivity;
import com.solnera.vradio.PlaybackService;
import app.prefs.Prefs;
import app.playback.listener.ImageDownloadListener;
import listener.PlaybackListener;
import media.MediaSessionHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class SwipeStopFragment extends FullscreenBaseFragment implements View.OnTouchListener, PlaybackListener, ImageDownloadListener {
    /**
     * Read by every buildView call, including rebuilds after a configuration change, so it must be
     * assigned before the view is built.
     */
    public static String title;
    /**
     * Gap between the handle's x and the finger's raw x at ACTION_DOWN; adding it back on each
     * move keeps the grab point under the finger instead of jumping the handle.
     */
    public float dragOffset;
    /**
     * Holds every infinite animator started by buildView; without cancelling them they would keep
     * updating views that were removed.
     */
    private final List<ValueAnimator> animators = new ArrayList<>();

    private void cancelAnimators() {
        for (ValueAnimator a : animators) {
            a.cancel();
        }
        // Clearing after cancel lets the next rebuild start from an empty set.
        animators.clear();
    }

    public static void updateArtwork(View view) {
        if (view == null) {
            return;
        }

        Context context = view.getContext();

        // Preferences are loaded first so currentStation reflects the stored station; with no
        // station, BlurHelper receives a null bitmap.
        StationPlayer.loadPreferences(context);
        Station2 station = StationPlayer.currentStation;

        Bitmap bitmap = station == null ? null : station.getCachedBitmap(context);
        ImageView screenShot = view.findViewById(com.solnera.vradio.R.id.blurView);

        BlurHelper.applyBlur(context, screenShot, bitmap, 125);
    }

    @Override
    public View j0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.solnera.vradio.R.layout.station_edit_2, container, false);

        buildView(view);

        // Both registrations are undone in k0.
        StationPlayer.playbackListeners.add(this);
        DownloadManager.addListener(this);

        Dialog dialog = v0;
        Window window = dialog.getWindow();

        window.setWindowAnimations(com.solnera.vradio.R.style.SlideVerticalWindow_ZeroDuration);
        q0 = false;

        if (dialog != null) {
            // A non-cancelable dialog is not closed by the back key.
            dialog.setCancelable(false);
        }

        applyFullscreen(view, window, false);
        // These flags keep the screen on and let the window show over and wake a locked device.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        // On API 27 and above the ScreenLockFlags calls are made as well; k0 makes the matching
        // disable calls.
        if (Build.VERSION.SDK_INT >= 27) {
            MainActivity mainActivity = (MainActivity) Q();
            ScreenLockFlags.enableTurnScreenOn(mainActivity);
            ScreenLockFlags.enableShowWhenLocked(mainActivity);
        }

        return view;
    }

    @Override
    public void bindContent(View view) {
    }

    @Override
    public void k0() {
        super.k0();

        StationPlayer.playbackListeners.remove(this);
        DownloadManager.removeListener(this);
        // Stops the infinite animators, which would otherwise outlive the view.
        cancelAnimators();

        if (Build.VERSION.SDK_INT >= 27) {
            MainActivity mainActivity = (MainActivity) Q();
            ScreenLockFlags.disableTurnScreenOn(mainActivity);
            ScreenLockFlags.disableShowWhenLocked(mainActivity);
        }
    }

    @Override
    public void onStationChanged(Station2 station, int changeType) {
        updateArtwork(T);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        mCalled = true;
        Prefs.applyConfiguration(S(), v0.getWindow(), newConfig);
        // Rebuilds into the existing root so the new configuration's resources are used; buildView
        // cancels the old animators first.
        buildView(x0());
    }

    public void buildView(View view) {
        ViewGroup parent = (ViewGroup) view;

        // Cancelling before removeAllViews stops the old animators from driving discarded views;
        // without it, each rebuild would add three more running animators.
        cancelAnimators();
        parent.removeAllViews();
        LayoutInflater.from(view.getContext()).inflate(com.solnera.vradio.R.layout.station_io_1, parent);

        applyPadding(parent);

        int drawableColor = E.g.b(view.getContext(), com.solnera.vradio.R.color.swipe_stop) & 0xaf_ff_ff_ff;
        int drawableColor2 = 0xaf_56_ad_cf;

        final GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{drawableColor, drawableColor2});
        View imageView5 = parent.findViewById(com.solnera.vradio.R.id.bottomShadow);
        ArgbEvaluator evaluator = new ArgbEvaluator();

        imageView5.setVisibility(View.VISIBLE);
        imageView5.setBackground(drawable);

        // Add periodic shading
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F);

        // A five-second cycle that repeats forever and plays backward on every other pass.
        animator.setDuration(5000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new GradientColorAnimator(evaluator, drawableColor, drawable));
        animator.start();
        animators.add(animator);

        View imageView4 = view.findViewById(com.solnera.vradio.R.id.glyph);
        FloatEvaluator evaluator1 = new FloatEvaluator();

        ValueAnimator animator4 = ValueAnimator.ofFloat(0.0F);

        View imageView = view.findViewById(com.solnera.vradio.R.id.corner);

        animator4.setDuration(468);
        animator4.setRepeatCount(ValueAnimator.INFINITE);
        animator4.setRepeatMode(ValueAnimator.REVERSE);
        animator4.addUpdateListener(new AnimatorUpdateHandler(evaluator1, imageView, 0));
        animator4.start();
        animators.add(animator4);

        // For sliding animation
        View leftBg = view.findViewById(com.solnera.vradio.R.id.left_bg);

        ValueAnimator animator1 = ValueAnimator.ofFloat(0.0F);

        View imageView2 = view.findViewById(com.solnera.vradio.R.id.imageView2);

        // The side views slide out over one second and back over the next, indefinitely.
        animator1.setDuration(1000);
        animator1.setRepeatCount(ValueAnimator.INFINITE);
        animator1.setRepeatMode(ValueAnimator.REVERSE);
        animator1.addUpdateListener(new SwipeAnimationListener(leftBg, imageView4, evaluator1, imageView2));
        animator1.start();
        animators.add(animator1);

        // The handle takes the drag itself; onTouch measures bounds from its grandparent.
        imageView4.setOnTouchListener(this);

        ((TextView) view.findViewById(com.solnera.vradio.R.id.title_edit)).setText(title);

        // Artwork is applied after inflation because the blurView it targets is part of the new
        // layout.
        updateArtwork(view);

        view.findViewById(com.solnera.vradio.R.id.dismiss_button).setOnClickListener(new ActionClickListener(this, 3));
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The track is the handle's grandparent, middle is the handle's centred x and maxOffset is
        // the release threshold. For a 1000 px track and a 100 px handle, middle is 450 and
        // maxOffset is min(225, 120) = 120.
        View parent = (View) view.getParent().getParent();
        float middle = (parent.getWidth() - view.getWidth()) / 2f;
        float maxOffset = Math.min(middle / 2f, view.getWidth() * 1.2f);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragOffset = view.getX() - event.getRawX();
                break;

            case MotionEvent.ACTION_MOVE:
                // Zero duration moves the handle at once with the finger.
                view.animate()
                        .x(event.getRawX() + dragOffset)
                        .setDuration(0)
                        .start();

                // Opacity falls with distance from the centre: at x = 510 in the example it is 1 -
                // 60/120 = 0.5, and at 120 px or more away it stays at the floor of 0.12.
                float alpha = Math.max(0.12f, (1.0f - (Math.abs(view.getX() - middle) / maxOffset)));

                parent.findViewById(com.solnera.vradio.R.id.left_bg).setAlpha(alpha);
                parent.findViewById(com.solnera.vradio.R.id.imageView2).setAlpha(alpha);
                parent.findViewById(com.solnera.vradio.R.id.imageView1).setAlpha(alpha);
                view.setAlpha(alpha);
                break;

            case MotionEvent.ACTION_UP:
                // A release more than maxOffset from the centre, in either direction, calls D0 on
                // the now-playing fragment and drops the reference before sending command 10 to
                // PlaybackService.
                if (Math.abs(view.getX() - middle) > maxOffset) {
                    MainActivity mainActivity = (MainActivity) Q();

                    if (mainActivity.nowPlayingFragment != null) {
                        mainActivity.nowPlayingFragment.D0();
                        mainActivity.nowPlayingFragment = null;
                    }

                    Intent intent = new Intent(mainActivity, PlaybackService.class);

                    intent.putExtra("command", 10);
                    intent.putExtra("alarmId", (Serializable) null);
                    intent.putExtra("forceStopPlayback", false);

                    MediaSessionHolder.startService(mainActivity, intent, false);

                    E0(false, false);
                } else {
                    // Otherwise every faded view returns to full opacity and the handle glides
                    // back to the centre over 200 ms.
                    parent.findViewById(com.solnera.vradio.R.id.left_bg).setAlpha(1);
                    parent.findViewById(com.solnera.vradio.R.id.imageView2).setAlpha(1);
                    parent.findViewById(com.solnera.vradio.R.id.imageView1).setAlpha(1);

                    view.setAlpha(1);

                    view.animate()
                            .x(middle)
                            .setDuration(200)
                            .start();

                    // performClick keeps click and accessibility handling consistent for a view
                    // driven by a custom touch listener.
                    view.performClick();
                }
                break;

            default:
                // Other actions, such as ACTION_CANCEL, are not consumed.
                return false;
        }

        return true;
    }

    /**
     * These playback callbacks need no work; only station and image changes affect the panel.
     */
    public void onPlaylistChanged() {
    }

    @Override
    public void onRecordingChanged() {
    }

    public void onVolumeChanged() {
    }

    @Override
    public void onMuteChanged() {
    }

    public void onGainChanged() {
    }

    @Override
    public void onStationUpdated(Station2 station) {
    }

    @Override
    public void onItemsUpdated(int[] stationIds) {
        View view = T;

        if (view == null) {
            return;
        }

        Context context = view.getContext();

        StationPlayer.loadPreferences(context);
        Station2 station = StationPlayer.currentStation;

        if (station == null) {
            return;
        }

        // Refreshes the blur only when the current station is among the updated ids; the first
        // match is enough.
        for (int id : stationIds) {
            if (id == station.stationId) {
                updateArtwork(T);
                break;
            }
        }
    }

    public void release() {
    }

    public void onRefresh() {
    }
}
