/*
 * Builds the service's playback notification and posts it under id 1. playbackState chooses
 * between custom RemoteViews layouts and a standard media-style notification with actions. The
 * public state fields are set from outside and read each time buildNotification runs, so a change
 * appears only after the next update call. The constructor registers a receiver for the
 * "NotificationBroadcast" action, which most actionIntent PendingIntents target. Play/stop,
 * previous and next are routed to GenericReceiver instead. serviceIntent sends numbered commands
 * straight to the service.
 */
package app.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.media.effects.StringUtils;
import app.model.Station2;
import app.playback2.AudioFocusHelper;
import app.receiver.ActionReceiver;

import com.solnera.vradio.MainActivity;
import com.solnera.vradio.PlaybackService;
import com.solnera.vradio.R;

import receivers.GenericReceiver;

import ui.RoundedImageView;

// Responsible for showing and updating the app's notifications
public final class PlaybackNotification extends Notification {

    /**
     * Created and registered in the constructor for the "NotificationBroadcast" action that
     * actionIntent puts on its generic intents.
     */
    public ActionReceiver notificationReceiver = null;
    /**
     * Request code for the content intent, incremented on every build so each build gets a
     * distinct PendingIntent. Starting at 1000 keeps it clear of codes 1 to 9 used by actionIntent
     * and serviceIntent, and of 0 used by the full-screen intent.
     */
    public int nextRequestCode = 1000;
    public boolean isStreaming = false, isSilent = false, skipEnabled = false;
    public Station2 station = null;
    /**
     * In buildNotification, isVisible true selects the play icon and label, hides the track text
     * and the sleep-timer button, and leaves the notification dismissible unless streaming.
     */
    public boolean isVisible = true, isFavorite = false, repeatMode = false, previousEnabled = false, nextEnabled = false;
    public final PlaybackService service;
    /**
     * 2 selects the custom layouts. 1 counts as paused in the media-style branch. Any other value
     * takes the media-style branch with the non-paused actions.
     */
    public int playbackState;
    /**
     * Selects the "_started" layout variants and changes the enabled and disabled button colors in
     * the custom layouts.
     */
    public boolean started;
    public final NotificationManager manager;

    public PlaybackNotification(PlaybackService service, int playbackState, boolean started) {
        super();
        this.service = service;
        this.playbackState = playbackState;
        this.started = started;
        manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationReceiver = new ActionReceiver(this, 7);
        final IntentFilter filter = new IntentFilter("NotificationBroadcast");

        // API 33 added export flags for runtime-registered receivers, so that level and above
        // registers through AudioFocusHelper, while older levels use the plain two-argument call.
        if (Build.VERSION.SDK_INT >= 33) {
            AudioFocusHelper.registerReceiver(service, notificationReceiver, filter);
        } else {
            service.registerReceiver(notificationReceiver, filter);
        }
    }

    /**
     * Used for the media-style buttons, where the order in which actions are added fixes the
     * indices that compactActions refers to.
     */
    public static NotificationCompat.Action createAction(int drawableResId, String title, PendingIntent pIntent) {
        return new NotificationCompat.Action.Builder(drawableResId, title, pIntent).build();
    }

    public final void update(boolean force) {
        // Nothing is posted when not streaming and either silenced or without a station. When
        // streaming, a post can happen even with no station.
        if (!isStreaming && (isSilent || station == null)) return;

        // Posts only while the service is in the foreground, unless force is set. Reusing id 1
        // replaces the existing notification instead of adding a new one.
        if (service.isForeground || force) {
            Notification notification = buildNotification();
            if (notification != null) manager.notify(1, notification);
        }
    }

    public final Notification buildNotification() {
        // Example: with isStreaming false and isVisible true the notification can be swiped away.
        // Either streaming or isVisible false makes it ongoing.
        boolean isNotificationOnGoing = (isStreaming || !isVisible);
        Intent intent = new Intent(service, MainActivity.class);
        int requestCode = nextRequestCode++;
        // FLAG_IMMUTABLE exists only from API 23 (M), so older versions pass only
        // FLAG_CANCEL_CURRENT.
        PendingIntent contentIntent = PendingIntent.getActivity(service, requestCode, intent, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0) | PendingIntent.FLAG_CANCEL_CURRENT);
        // Action 5 is broadcast when the user dismisses the notification.
        PendingIntent deleteIntent = actionIntent(5);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, isStreaming ? "ac" : "c");
        builder.contentIntent = contentIntent;
        builder.notification.icon = R.drawable.ic_file_stat;
        builder.color = ContextCompat.getColor(service, R.color.notification_accent);
        builder.category = isStreaming ? "alarm" : "transport";
        builder.priority = Notification.PRIORITY_MAX;
        builder.visibility = Notification.VISIBILITY_PUBLIC;
        builder.showWhen = false;
        builder.setFlag(Notification.FLAG_ONGOING_EVENT, isNotificationOnGoing);
        builder.notification.deleteIntent = deleteIntent;
        // Stops repeated update() calls from re-alerting the user each time the same id is
        // reposted.
        builder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);

        if (isStreaming) {
            Intent playerIntent = new Intent(service, MainActivity.class);
            // Uses fixed request code 0 with FLAG_UPDATE_CURRENT, so every streaming build reuses
            // one PendingIntent instead of creating new ones like contentIntent does.
            PendingIntent pIntent = PendingIntent.getActivity(service, 0, playerIntent, PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? 0 : PendingIntent.FLAG_IMMUTABLE));
            builder.fullScreenIntent = pIntent;
            builder.setFlag(Notification.FLAG_HIGH_PRIORITY, true);
        }

        String currentTrack = "";
        Notification notification;
        if (playbackState == 2) {
            // custom layouts: the alarm uses one layout for both sizes
            RemoteViews normalView = new RemoteViews(service.getPackageName(),
                    isStreaming ? R.layout.notification_cast : started ? R.layout.notification_small_started : R.layout.notification_small);
            RemoteViews expandedView = new RemoteViews(service.getPackageName(),
                    isStreaming ? R.layout.notification_cast : started ? R.layout.notification_large_started : R.layout.notification_large);
            // The layouts are set on both the legacy notification field and the compat builder
            // fields, so the custom views apply across platform versions.
            builder.notification.contentView = normalView;
            builder.bigContentView = expandedView;
            builder.customContentView = normalView;

            // The cover and texts are filled only when not streaming and a station exists.
            // Otherwise the layouts keep the content defined in their XML.
            if (!isStreaming && station != null) {
                // Converts 72 dp to pixels, rounding to nearest. At density 2.75, 72 × 2.75 + 0.5
                // = 198.5, which truncates to 198 px.
                int size72 = (int) (72 * service.getResources().getDisplayMetrics().density + 0.5f);
                Bitmap scaledCover = Bitmap.createScaledBitmap(station.getCachedBitmap(service), size72, size72, true);
                Bitmap roundedCover = Bitmap.createBitmap(size72, size72, scaledCover.getConfig());
                roundedCover.setDensity(scaledCover.getDensity());
                Canvas canvas = new Canvas(roundedCover);
                RectF rect = new RectF(0, 0, size72, size72);
                Path path = new Path();
                // The corner radius is one sixth of the side. For 198 px that gives 33 px in each
                // direction.
                path.addRoundRect(rect, rect.right / 6.0F, rect.bottom / 6.0F, Path.Direction.CW);
                // Clipping first confines the white fill and the cover to the rounded shape. The
                // stroke is drawn last, on top of the cover edge.
                canvas.clipPath(path);
                // white background behind the cover
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(scaledCover, 0, 0, null);
                canvas.drawPath(path, RoundedImageView.getStrokePaint());

                // Track text is shown only when isVisible is false. Otherwise currentTrack stays
                // empty, and the track views are set to GONE.
                if (!isVisible) {
                    currentTrack = station.getDescriptionText();
                }
                int trackVisibility = StringUtils.isEmpty(currentTrack) ? View.GONE : View.VISIBLE;

                // When started, enabled buttons use status_bar_default and disabled ones use
                // notification_button_active. When not started, enabled buttons use
                // notification_button_active and disabled ones use notification_button_disabled.
                int enabledColor = ContextCompat.getColor(service, started ? R.color.status_bar_default : R.color.notification_button_active);
                int disabledColor = ContextCompat.getColor(service, !started ? R.color.notification_button_disabled : R.color.notification_button_active);
                int playpauseId = isVisible ? R.drawable.ic_media_play : R.drawable.ic_action_pause;
                int playButtonTint = ContextCompat.getColor(service, isVisible ? R.color.notification_play_tint_active : R.color.notification_icon_tint);
                expandedView.setTextViewText(R.id.notification_station_name, station.name);
                expandedView.setTextViewText(R.id.notification_track, currentTrack);
                expandedView.setViewVisibility(R.id.notification_track, trackVisibility);
                expandedView.setImageViewBitmap(R.id.notification_cover, roundedCover);
                // setBoolean and setInt call the named methods on the target views by name, so
                // each of those views must have a matching public method such as
                // setEnabled(boolean) or setColorFilter(int).
                expandedView.setBoolean(R.id.notification_previous, "setEnabled", previousEnabled);
                expandedView.setInt(R.id.notification_previous, "setColorFilter", previousEnabled ? enabledColor : disabledColor);
                expandedView.setBoolean(R.id.notification_next, "setEnabled", nextEnabled);
                expandedView.setInt(R.id.notification_next, "setColorFilter", nextEnabled ? enabledColor : disabledColor);

                expandedView.setImageViewResource(R.id.notification_repeat, repeatMode ? R.drawable.ic_repeat_on : R.drawable.ic_repeat_off);
                expandedView.setImageViewResource(R.id.notification_favorite, isFavorite ? R.drawable.ic_favorite_on : R.drawable.ic_favorite_off);
                expandedView.setImageViewResource(R.id.notification_play_pause, playpauseId);
                expandedView.setInt(R.id.notification_play_pause, "setColorFilter", playButtonTint);
                // repeatMode drives both the repeat icon and the recording indicator, and the
                // repeat button's description switches between stopping and starting a recording.
                expandedView.setViewVisibility(R.id.notification_recording, repeatMode ? View.VISIBLE : View.GONE);
                // The sleep-timer button appears only when skipEnabled is true and isVisible is
                // false, which is the same condition that swaps in the unmute action in the
                // media-style branch.
                expandedView.setViewVisibility(R.id.notification_sleep_timer, skipEnabled && !isVisible ? View.VISIBLE : View.GONE);
                expandedView.setInt(R.id.notification_sleep_timer, "setColorFilter", enabledColor);
                expandedView.setInt(R.id.notification_close, "setColorFilter", enabledColor);
                expandedView.setInt(R.id.notification_recording, "setColorFilter", ContextCompat.getColor(service, R.color.notification_icon_tint));
                expandedView.setInt(R.id.notification_favorite, "setColorFilter", ContextCompat.getColor(service, R.color.notification_favorite_tint));
                expandedView.setInt(R.id.notification_repeat, "setColorFilter", ContextCompat.getColor(service, R.color.status_issue));
                expandedView.setContentDescription(R.id.notification_favorite, service.getString(isFavorite ? R.string.action_favorite_remove : R.string.action_favorite_add));
                expandedView.setContentDescription(R.id.notification_repeat, service.getString(repeatMode ? R.string.record_stop : R.string.record_start));
                expandedView.setContentDescription(R.id.notification_play_pause, service.getString(isVisible ? R.string.action_play : R.string.action_stop));

                // The compact layout gets a subset of the expanded bindings, with no repeat,
                // favorite or close tint. It also hides the whole track box, not just the text.
                normalView.setTextViewText(R.id.notification_station_name, station.name);
                normalView.setTextViewText(R.id.notification_track, currentTrack);
                normalView.setViewVisibility(R.id.notification_track, trackVisibility);
                normalView.setViewVisibility(R.id.notification_track_box, trackVisibility);
                normalView.setImageViewBitmap(R.id.notification_cover, roundedCover);
                normalView.setBoolean(R.id.notification_previous, "setEnabled", previousEnabled);
                normalView.setInt(R.id.notification_previous, "setColorFilter", previousEnabled ? enabledColor : disabledColor);
                normalView.setBoolean(R.id.notification_next, "setEnabled", nextEnabled);
                normalView.setInt(R.id.notification_next, "setColorFilter", nextEnabled ? enabledColor : disabledColor);
                normalView.setImageViewResource(R.id.notification_play_pause, playpauseId);
                normalView.setInt(R.id.notification_play_pause, "setColorFilter", playButtonTint);
                normalView.setViewVisibility(R.id.notification_recording, repeatMode ? View.VISIBLE : View.GONE);
                normalView.setViewVisibility(R.id.notification_sleep_timer, skipEnabled && !isVisible ? View.VISIBLE : View.GONE);
                normalView.setInt(R.id.notification_sleep_timer, "setColorFilter", enabledColor);
                normalView.setInt(R.id.notification_recording, "setColorFilter", ContextCompat.getColor(service, R.color.notification_icon_tint));
                normalView.setContentDescription(R.id.notification_play_pause, service.getString(isVisible ? R.string.action_play : R.string.action_stop));
            }

            // Close (action 1) is always bound in the expanded view, but in the compact view only
            // while streaming.
            final PendingIntent closeIntent = actionIntent(1);
            expandedView.setOnClickPendingIntent(R.id.notification_close, closeIntent);
            if (isStreaming) {
                normalView.setOnClickPendingIntent(R.id.notification_close, closeIntent);
            }
            if (isStreaming) {
                final PendingIntent stopAlarmIntent = actionIntent(7);
                expandedView.setOnClickPendingIntent(R.id.notification_stop_alarm, stopAlarmIntent);
                normalView.setOnClickPendingIntent(R.id.notification_stop_alarm, stopAlarmIntent);
            } else {
                final PendingIntent previousIntent = actionIntent(3);
                expandedView.setOnClickPendingIntent(R.id.notification_previous, previousIntent);
                // The compact view attaches the previous, next and play/pause intents to the
                // *_area views rather than to the buttons themselves.
                normalView.setOnClickPendingIntent(R.id.notification_previous_area, previousIntent);
                final PendingIntent nextIntent = actionIntent(4);
                expandedView.setOnClickPendingIntent(R.id.notification_next, nextIntent);
                normalView.setOnClickPendingIntent(R.id.notification_next_area, nextIntent);
                // Repeat goes to the service, not the broadcast receiver: command 9 while
                // repeatMode is on and 8 while it is off.
                expandedView.setOnClickPendingIntent(R.id.notification_repeat, serviceIntent(repeatMode ? 9 : 8));
                expandedView.setOnClickPendingIntent(R.id.notification_favorite, actionIntent(6));
                final PendingIntent playPauseIntent = actionIntent(2);
                expandedView.setOnClickPendingIntent(R.id.notification_play_pause, playPauseIntent);
                normalView.setOnClickPendingIntent(R.id.notification_play_pause_area, playPauseIntent);
                // Service command 7 is also used by the unmute action in the media-style branch.
                final PendingIntent skipIntent = serviceIntent(7);
                expandedView.setOnClickPendingIntent(R.id.notification_sleep_timer, skipIntent);
                normalView.setOnClickPendingIntent(R.id.notification_sleep_timer, skipIntent);
            }
            notification = builder.build();
        } else {
            final boolean isPaused = playbackState == 1;
            // While streaming, the notification shows only a title and two actions: stop casting
            // (action 7) and exit (action 1).
            if (isStreaming) {
                builder.contentTitle = NotificationCompat.Builder.limitCharSequenceLength(service.getString(R.string.notification_streaming_title));
                builder.addAction(new NotificationCompat.Action.Builder(service.getString(R.string.action_stop_casting), actionIntent(7)).build());
                builder.addAction(new NotificationCompat.Action.Builder(service.getString(R.string.exit), actionIntent(1)).build());
            } else {
                if (station != null) {
                    builder.contentTitle = NotificationCompat.Builder.limitCharSequenceLength(station.name);
                    if (!isVisible) {
                        currentTrack = station.getDescriptionText();
                    }
                    builder.contentText = NotificationCompat.Builder.limitCharSequenceLength(currentTrack);
                    builder.setLargeIcon(station.getCachedBitmap(service));
                }

                androidx.media.app.NotificationCompat.MediaStyle style = new androidx.media.app.NotificationCompat.MediaStyle();
                android.support.v4.media.session.z_2 session = service.mediaSession;
                // Without a media session the token stays null, and the style is not linked to any
                // session.
                style.token = session != null ? ((MediaSessionCompat.MediaSessionImplApi21) session.mImpl).mSessionToken : null;
                // indices of the actions added below that the compact view shows
                if (isPaused) {
                    if (skipEnabled && !isVisible) {
                        style.compactActions = new int[]{0, 2, 4};
                    } else {
                        style.compactActions = new int[]{2, 4};
                    }
                } else if (skipEnabled && !isVisible) {
                    style.compactActions = new int[]{0, 2};
                } else {
                    style.compactActions = new int[]{1, 2, 3};
                }
                // MediaStyle shows at most three compact actions, and every array here has two or
                // three. Inserting or removing an action below shifts the indices these arrays
                // depend on.
                builder.setStyle(style);

                if (skipEnabled && !isVisible) {
                    builder.addAction(createAction(R.drawable.ic_unmute, service.getString(R.string.action_unmute), serviceIntent(7)));
                } else {
                    builder.addAction(createAction(isFavorite ? R.drawable.ic_favorite_on : R.drawable.ic_favorite_off, service.getString(isFavorite ? R.string.action_favorite_remove : R.string.action_favorite_add), actionIntent(6)));
                }
                builder.addAction(createAction(R.drawable.ic_action_previous, service.getString(R.string.action_previous), actionIntent(3)));
                builder.addAction(createAction(isVisible ? R.drawable.ic_media_play : R.drawable.ic_action_pause, service.getString(isVisible ? R.string.action_play : R.string.action_stop), actionIntent(2)));
                builder.addAction(createAction(R.drawable.ic_action_next, service.getString(R.string.action_next), actionIntent(4)));
                // The fifth action is exit while paused and the record toggle otherwise, so index
                // 4 in the paused arrays refers to exit.
                if (isPaused) {
                    builder.addAction(createAction(R.drawable.ic_action_resume, service.getString(R.string.exit), actionIntent(1)));
                } else {
                    builder.addAction(createAction(repeatMode ? R.drawable.ic_repeat_on : R.drawable.ic_repeat_off,
                            service.getString(repeatMode ? R.string.record_stop : R.string.record_start), serviceIntent(repeatMode ? 9 : 8)));
                }
            }
            notification = builder.build();
        }

        return notification;
    }

    public final PendingIntent actionIntent(int requestCode) {
        // play/pause, previous and next go through GenericReceiver, the rest through the notification broadcast
        final Intent intent;
        // The request code also serves as the action number. Intents that differ only in extras
        // count as equal for PendingIntent matching, so the distinct request codes are what keep
        // one action's PendingIntent from being reused for another.
        if (requestCode == 2) {
            intent = GenericReceiver.buildPlayStopIntent(service, GenericReceiver.class, 11001);
        } else if (requestCode == 3) {
            intent = GenericReceiver.buildPlayPreviousIntent(service, GenericReceiver.class, 11002);
        } else if (requestCode == 4) {
            intent = GenericReceiver.buildPlayNextIntent(service, GenericReceiver.class, 11003);
        } else {
            intent = new Intent("NotificationBroadcast");
            intent.putExtra("action", requestCode);
        }
        // With neither the update nor the cancel flag, an existing PendingIntent for the same code
        // is returned unchanged. This works because a given code always carries the same extras.
        return PendingIntent.getBroadcast(service, requestCode, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
    }

    /**
     * Command numbers overlap with actionIntent codes, for example 7. These are service
     * PendingIntents, though, a different kind from broadcasts, so the two are matched separately.
     */
    public final PendingIntent serviceIntent(int requestCode) {
        final Intent intent = new Intent(service, service.getClass());
        intent.putExtra("command", requestCode);
        return PendingIntent.getService(service, requestCode, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
    }
}
