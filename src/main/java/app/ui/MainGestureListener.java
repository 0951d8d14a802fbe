/*
 * Turns gestures on the main screen into playback actions. Horizontal flings send play-previous or
 * play-next through GenericReceiver, and an upward fling or a single tap opens the now-playing
 * screen. A long press shows a popup for the current station.
 */
package app.ui;

import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.A_2;

import app.media.effects.StringUtils;
import app.model.Station2;
import app.playback.StationPlayer;
import com.solnera.vradio.MainActivity;
import com.solnera.vradio.R;

import receivers.GenericReceiver;

public final class MainGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final MainActivity activity;

    public MainGestureListener(MainActivity mainActivity) {
        super();
        this.activity = mainActivity;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        // Claiming the down event keeps the detector tracking this gesture, so the later fling,
        // tap and long-press callbacks can fire.
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float x = e2.getX() - e1.getX();
        float y = e2.getY() - e1.getY();
        float absX = Math.abs(x);
        float absY = Math.abs(y);
        MainActivity mainActivity = this.activity;
        // The larger displacement picks the axis; for example, dx=80 with dy=30 is treated as
        // horizontal.
        if (absX > absY) {
            if (Math.abs(velocityX) > 10.0f) {
                // In right-to-left locales dx is negated so swipes mirror the layout: a 100 px
                // rightward swipe becomes -100 and sends play-next instead of play-previous.
                if (TextUtils.getLayoutDirectionFromLocale(mainActivity.getResources().getConfiguration().locale) == 1) {
                    x = -x;
                }
                // Horizontal moves within 40 px either way, or slower than 10 px/s, do nothing.
                if (x > 40.0f) {
                    GenericReceiver.sendPlayPrevious(mainActivity, 143);
                } else if (x < -40.0f) {
                    GenericReceiver.sendPlayNext(mainActivity, 144);
                }
            }
        } else if (Math.abs(velocityY) > 10.0f && y < -40.0f) {
            mainActivity.openNowPlayingScreen();
        }
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        final MainActivity mainActivity = this.activity;
        // Reloads the player's saved state so that currentStation is current before it is read.
        StationPlayer.loadPreferences(mainActivity);
        final Station2 currentStation = StationPlayer.currentStation;
        // No popup appears when no station is loaded or its id is 0.
        if (currentStation != null && currentStation.stationId != 0) {
            A_2 action = new A_2(mainActivity, currentStation, null, null, null, false);
            StringUtils.showPopup(mainActivity.findViewById(R.id.station_info_image), action);
        }
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        this.activity.openNowPlayingScreen();
        return true;
    }
}
