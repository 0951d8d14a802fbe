// Stand-in for android.support.v4.media.session.PlaybackStateCompat (+ CustomAction):
// n = state, o = position; converts to the framework PlaybackState.
package android.support.v4.media.session;

import android.media.session.PlaybackState;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class PlaybackStateCompat {
    public static final int STATE_NONE = 0, STATE_STOPPED = 1, STATE_PAUSED = 2, STATE_PLAYING = 3,
            STATE_FAST_FORWARDING = 4, STATE_REWINDING = 5, STATE_BUFFERING = 6, STATE_ERROR = 7,
            STATE_CONNECTING = 8;
    public static final long ACTION_STOP = 1L, ACTION_PAUSE = 1L << 1, ACTION_PLAY = 1L << 2, ACTION_REWIND = 1L << 3,
            ACTION_SKIP_TO_PREVIOUS = 1L << 4, ACTION_SKIP_TO_NEXT = 1L << 5, ACTION_FAST_FORWARD = 1L << 6,
            ACTION_SEEK_TO = 1L << 8, ACTION_PLAY_PAUSE = 1L << 9, ACTION_PLAY_FROM_MEDIA_ID = 1L << 10,
            ACTION_PLAY_FROM_SEARCH = 1L << 11;

    public final int n;
    public final long o;
    public final long bufferedPosition;
    public final float speed;
    public final long actions;
    public final int errorCode;
    public final CharSequence errorMessage;
    public final long updateTime;
    public final List<CustomAction> customActions;
    public final long activeItemId;
    public final Bundle extras;

    public PlaybackStateCompat(int state, long position, long bufferedPosition, float speed, long actions, int errorCode,
            CharSequence errorMessage, long updateTime, List<CustomAction> customActions, long activeItemId, Bundle extras) {
        this.n = state;
        this.o = position;
        this.bufferedPosition = bufferedPosition;
        this.speed = speed;
        this.actions = actions;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.updateTime = updateTime;
        this.customActions = customActions == null ? new ArrayList<>() : new ArrayList<>(customActions);
        this.activeItemId = activeItemId;
        this.extras = extras;
    }

    public int getState() { return n; }

    public long getPosition() { return o; }

    public long getActions() { return actions; }

    public PlaybackState toFramework() {
        // Unlike the library, which sets the framework extras only from API 22, this stub always
        // calls setExtras.
        PlaybackState.Builder builder = new PlaybackState.Builder()
                .setState(n, o, speed, updateTime).setBufferedPosition(bufferedPosition).setActions(actions)
                .setErrorMessage(errorMessage).setActiveQueueItemId(activeItemId).setExtras(extras);
        for (CustomAction action : customActions) {
            builder.addCustomAction(new PlaybackState.CustomAction.Builder(action.action, action.name, action.icon)
                    .setExtras(action.extras).build());
        }
        return builder.build();
    }

    public static PlaybackStateCompat fromFramework(PlaybackState state) {
        if (state == null) return null;
        ArrayList<CustomAction> custom = new ArrayList<>();
        for (PlaybackState.CustomAction a : state.getCustomActions()) {
            custom.add(new CustomAction(a.getAction(), a.getName(), a.getIcon(), a.getExtras()));
        }
        // Unlike the library, which reads the framework extras only from API 22 and sets their
        // class loader, this stub always calls getExtras.
        return new PlaybackStateCompat(state.getState(), state.getPosition(), state.getBufferedPosition(),
                state.getPlaybackSpeed(), state.getActions(), 0, state.getErrorMessage(), state.getLastPositionUpdateTime(),
                custom, state.getActiveQueueItemId(), state.getExtras());
    }

    /** PlaybackStateCompat.CustomAction: an app-defined action a controller can show. */
    public static final class CustomAction {
        public final String action;
        public final CharSequence name;
        public final int icon;
        public final Bundle extras;

        public CustomAction(String action, CharSequence name, int icon, Bundle extras) {
            this.action = action;
            this.name = name;
            this.icon = icon;
            this.extras = extras;
        }
    }
}
