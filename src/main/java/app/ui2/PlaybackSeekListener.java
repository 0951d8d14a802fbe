/*
 * Listens to two seek bars on the now-playing screen, chosen by mode: mode 0 tracks playback
 * position and any other mode sets volume. For position, the fragment's seeking flag is raised
 * when a drag starts and cleared when it ends. The seek is sent only on release, and moves in
 * between just update the elapsed text.
 */
package app.ui2;

import android.view.View;
import android.widget.SeekBar;

import app.playback.StationPlayer;
import app.work.DeviceRegistry;
import com.solnera.vradio.MainActivity;

public final class PlaybackSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final NowPlayingFragment fragment;

    public PlaybackSeekListener(NowPlayingFragment nowPlayingFragment, int i) {
        this.mode = i;
        this.fragment = nowPlayingFragment;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        switch (this.mode) {
            case 0:
                // Only user drags count; programmatic progress updates leave the text alone.
                if (z) {
                    NowPlayingFragment.setElapsedText((View) seekBar.getParent(), i);
                    return;
                }
                return;
            default:
                if (z) {
                    StationPlayer.setVolume(this.fragment.S(), i);
                    return;
                }
                return;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
        switch (this.mode) {
            case 0:
                this.fragment.seeking = true;
                return;
            default:
                return;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (this.mode) {
            case 0:
                NowPlayingFragment nowPlayingFragment = this.fragment;
                MainActivity mainActivity = (MainActivity) nowPlayingFragment.Q();
                // Progress is in seconds and seekTo takes milliseconds, so 95 becomes 95000; the
                // long literal keeps the product from overflowing int.
                long progress = seekBar.getProgress() * 1000L;
                app.work.e_2 castSession = mainActivity.castSession;
                // Without a cast session no seek is sent, but seeking is still cleared below.
                if (castSession != null) {
                    castSession.getTransportControls().controls.seekTo(progress);
                }
                nowPlayingFragment.seeking = false;
                return;
            default:
                return;
        }
    }
}
