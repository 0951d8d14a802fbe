/*
 * Handles SeekBar drags for several screens, with kind choosing the behaviour and fixing the types
 * of target and extra: 0 widget alpha, 1 band bars in a VolumeStepsDialogFragment, 2 and 3
 * EqualizerFragment controls, 4 file playback position, 5 background blur, 6 a volume-level label,
 * and 7 route volume bars built by the second constructor. onProgressChanged updates labels and
 * stored values while the bar moves. The start and stop callbacks matter only for kinds 4, 5 and
 * 7, where they bracket a drag by setting and clearing a flag, dimming and restoring views, or
 * cancelling and re-posting a delayed runnable.
 */
package app.ui;

import artwork.ArtworkListener;
import app.media.effects.StringUtils;
import app.playback.EqualizerSettings;
import app.prefs.Prefs;
import app.ui2.EqualizerFragment;
import app.ui2.FilePlaybackDialog;
import app.ui2.NowPlayingOptionsFragment;
import app.ui2.SettingsFragment;
import app.ui2.VolumeStepsDialogFragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.mediarouter.media.MediaRouter;

import com.solnera.vradio.FilePlaybackService;
import com.solnera.vradio.R;
import com.solnera.vradio.WidgetActivity;

import java.util.ArrayList;

public final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * Any value above 6 takes the route-volume default branches.
     */
    public final int kind;
    public final Object target;
    public final Object extra;

    /**
     * target and extra must match the casts of the branch for kind, or a ClassCastException is
     * thrown on the first callback.
     */
    public ProgressSeekListener(Object target, int kind, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    // Route volume bars; extra is the runnable posted once tracking stops
    public ProgressSeekListener(androidx.mediarouter.app.q_2 dialog) {
        this.kind = 7;
        this.target = dialog;
        this.extra = new androidx.mediarouter.app.h_2(this, 1);
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (kind) {
            case 0: {
                int i = WidgetActivity.NONE;
                ((WidgetActivity) target).updateAlphaLabel((View) extra, progress);
                break;
            }
            case 1: {
                // Band bar in the dialog: updates its label and stores all five band values
                View viewGroup = (View) seekBar.getParent().getParent();
                TextView tv = (TextView) viewGroup.findViewById(R.id.eq_value_label);
                View rootView = (View) extra;
                // Progress is offset by 150 and shown in tenths: 175 shows 2.5 and 0 shows -15.0.
                tv.setText(rootView.getContext().getString(R.string.volumeValue, (progress - 150) / 10.0f));

                VolumeStepsDialogFragment dialogFragment = (VolumeStepsDialogFragment) target;
                // Only a user drag clears the preset name, so progress set from code keeps the
                // current preset label.
                if (fromUser) {
                    dialogFragment.presetName = null;
                    dialogFragment.bindPresetLabel(rootView);
                }

                View parentView = (View) viewGroup.getParent();
                dialogFragment.getClass();
                // Every band bar is found by its Integer tag 0 to 4 and stored as an offset, so
                // progress 150 is stored as 0; a missing tag makes findViewWithTag return null and
                // getProgress throw.
                int[] values = new int[5];
                for (int i2 = 0; i2 < 5; i2++) {
                    values[i2] = ((SeekBar) parentView.findViewWithTag(Integer.valueOf(i2))).getProgress() - 150;
                }
                dialogFragment.defaultSteps = values;
                break;
            }
            case 2: {
                // Applies the value, notifies the listeners and updates the label
                if (fromUser) {
                    // The value is persisted before both listener lists are told, and only for
                    // user drags; the label below updates either way.
                    EqualizerSettings settings = EqualizerSettings.getInstance(seekBar.getContext());
                    settings.cacheSize = progress;
                    settings.saveState();
                    ArrayList<ArtworkListener> listeners = EqualizerSettings.LISTENERS;
                    for (ArtworkListener listener : listeners) {
                        listener.onPlaybackEvent(progress);
                    }
                    for (Object listener : EqualizerSettings.listeners) ((player.OutputListener) listener).onAudioSessionChanged(progress);
                }
                EqualizerFragment eqFrag = (EqualizerFragment) target;
                String newLabel = eqFrag.Y(R.string.valueHzGenre, new Object[]{progress, StringUtils.getPercentSign()});
                ((TextView) extra).setText(newLabel);
                break;
            }
            case 3: {
                // Band bar: updates its label and applies all five band levels
                View ll = (View) seekBar.getParent().getParent();
                TextView tv = (TextView) ll.findViewById(R.id.band_gain);
                EqualizerFragment eqFrag = (EqualizerFragment) target;
                tv.setText(eqFrag.Y(R.string.volumeValue, new Object[]{(progress - 150) / 10.0f}));

                if (fromUser) {
                    View parentParent = (View) seekBar.getParent().getParent().getParent();
                    // Gains use the same 150 offset as the label but are applied only for user
                    // drags, which also force the customize switch on before setGains runs.
                    int[] gains = new int[5];
                    for (int i3 = 0; i3 < 5; i3++) {
                        gains[i3] = ((SeekBar) parentParent.findViewWithTag(Integer.valueOf(i3))).getProgress() - 150;
                    }
                    CompoundButton customizeBtn = (CompoundButton) extra;
                    if (!customizeBtn.isChecked()) {
                        customizeBtn.setChecked(true);
                    }
                    EqualizerSettings.getInstance(seekBar.getContext()).setGains(gains);
                }
                break;
            }
            case 4:
                break;
            case 5: {
                // Background blur, stored in steps of 5
                if (fromUser) {
                    // Progress 4 stores a blur of 20 under npBgBlur; the background is refreshed
                    // from extra right after.
                    int blur = progress * 5;
                    Prefs.getInstance(seekBar.getContext()).preferences.edit().putInt("npBgBlur", blur).apply();
                    NowPlayingOptionsFragment.updateBackgroundImage((View) extra);
                }
                break;
            }
            case 6: {
                // Label shows the progress plus one
                int level = seekBar.getProgress() + 1;
                String text = ((SettingsFragment) target).W().getQuantityString(R.plurals.profileVolumeLevels, level, Integer.valueOf(level));
                ((TextView) extra).setText(text);
                break;
            }
            default:
                // Route volume bar
                if (fromUser) {
                    MediaRouter.RouteInfo route = (MediaRouter.RouteInfo) seekBar.getTag();
                    int ignored = androidx.mediarouter.app.q_2.D0;
                    // The route comes from the bar's tag and gets the raw progress as its volume.
                    route.requestSetVolume(progress);
                }
                break;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
                break;
            case 4:
                ((FilePlaybackDialog) target).started = true;
                break;
            case 5:
                // Every child of the bar's great-grandparent is dimmed while dragging and restored
                // to full opacity in onStopTrackingTouch.
                ViewGroup viewGroup = (ViewGroup) seekBar.getParent().getParent().getParent();
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    viewGroup.getChildAt(i).setAlpha(0.275f);
                }
                break;
            case 6:
                break;
            default:
                MediaRouter.RouteInfo route = (MediaRouter.RouteInfo) seekBar.getTag();
                androidx.mediarouter.app.q_2 router = (androidx.mediarouter.app.q_2) target;
                // If a route was already recorded in a0, the pending extra runnable is removed
                // from Y before the dragged route replaces it.
                if (router.a0 != null) {
                    router.Y.removeCallbacks((androidx.mediarouter.app.h_2) extra);
                }
                router.a0 = route;
                break;
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
                break;
            case 4:
                // The raw progress is sent as the percentage with command 3 to
                // FilePlaybackService, then started is cleared.
                int percentage = seekBar.getProgress();
                FilePlaybackDialog dlg = (FilePlaybackDialog) target;
                dlg.getClass();
                Context ctx = (Context) extra;
                Intent seekEndIntent = new Intent(ctx, FilePlaybackService.class);
                seekEndIntent.putExtra("command", 3);
                seekEndIntent.putExtra("percentage", percentage);
                ctx.startService(seekEndIntent);
                dlg.started = false;
                break;
            case 5:
                ViewGroup viewGroup = (ViewGroup) seekBar.getParent().getParent().getParent();
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    viewGroup.getChildAt(i).setAlpha(1.0f);
                }
                break;
            case 6:
                break;
            default:
                androidx.mediarouter.app.q_2 router = (androidx.mediarouter.app.q_2) target;
                // extra is posted 500 ms after a drag ends; a new drag that starts while a0 is set
                // removes it first.
                router.Y.postDelayed((androidx.mediarouter.app.h_2) extra, 500L);
                break;
        }
    }
}
