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

import app.compat.ActionBuilder;
import app.compat.ColorCompat;
import app.compat.NotificationAction;
import app.compat.NotificationBuilder;
import app.media.effects.StringUtils;
import app.model.Station2;
import app.notification.MediaStyle;
import app.playback2.AudioFocusHelper;
import app.receiver.ActionReceiver;

import com.solnera.vradio.MainActivity;
import com.solnera.vradio.PlaybackService;

import receivers.GenericReceiver;

import ui.RoundedImageView;

// Responsible for showing and updating the app's notifications
public final class PlaybackNotification extends Notification {

    public ActionReceiver notificationReceiver = null;
    public int nextRequestCode = 1000;
    public boolean isStreaming = false, isSilent = false, skipEnabled = false;
    public Station2 station = null;
    public boolean isVisible = true, isFavorite = false, repeatMode = false, previousEnabled = false, nextEnabled = false;
    public final PlaybackService service;
    public int playbackState;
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

        // From API 33 registration goes through AudioFocusHelper; earlier versions use the plain
        // context registration.
        if (Build.VERSION.SDK_INT >= 33) {
            AudioFocusHelper.registerReceiver(service, notificationReceiver, filter);
        } else {
            service.registerReceiver(notificationReceiver, filter);
        }
    }

    public static NotificationAction createAction(int drawableResId, String title, PendingIntent pIntent) {
        return new ActionBuilder(drawableResId, title, pIntent).build();
    }

    public final void update(boolean force) {
        // Nothing is posted while not streaming if the notification is silenced or there is no
        // station; once streaming, it is always posted even with a null station.
        if (!isStreaming && (isSilent || station == null)) return;

        // Outside the foreground only a forced update posts; a null build result is dropped, not
        // posted.
        if (service.isForeground || force) {
            Notification notification = buildNotification();
            if (notification != null) manager.notify(1, notification);
        }
    }

    public final Notification buildNotification() {
        // Streaming, or a state where isVisible is false, keeps the notification ongoing so it
        // cannot be swiped away.
        boolean isNotificationOnGoing = (isStreaming || !isVisible);
        Intent intent = new Intent(service, MainActivity.class);
        int requestCode = nextRequestCode++;
        // A fresh request code on every build plus FLAG_CANCEL_CURRENT means each build replaces
        // the previous content intent instead of reusing a cached one.
        PendingIntent contentIntent = PendingIntent.getActivity(service, requestCode, intent, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0) | PendingIntent.FLAG_CANCEL_CURRENT);
        PendingIntent deleteIntent = actionIntent(5);
        NotificationBuilder builder = new NotificationBuilder(service, isStreaming ? "ac" : "c");
        builder.contentIntent = contentIntent;
        builder.notification.icon = 2131231158;
        builder.color = ColorCompat.getColor(service, 2131099806);
        builder.category = isStreaming ? "alarm" : "transport";
        builder.priority = Notification.PRIORITY_MAX;
        builder.visibility = Notification.VISIBILITY_PUBLIC;
        builder.showWhen = false;
        builder.setFlag(Notification.FLAG_ONGOING_EVENT, isNotificationOnGoing);
        builder.notification.deleteIntent = deleteIntent;
        builder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);

        if (isStreaming) {
            Intent playerIntent = new Intent(service, MainActivity.class);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one full-screen intent across builds,
            // unlike the content intent above.
            PendingIntent pIntent = PendingIntent.getActivity(service, 0, playerIntent, PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? 0 : PendingIntent.FLAG_IMMUTABLE));
            builder.fullScreenIntent = pIntent;
            builder.setFlag(Notification.FLAG_HIGH_PRIORITY, true);
        }

        String currentTrack = "";
        Notification notification;
        if (playbackState == 2) {
            // custom layouts: the alarm uses one layout for both sizes
            RemoteViews normalView = new RemoteViews(service.getPackageName(),
                    isStreaming ? 2131492979 : started ? 2131492983 : 2131492982);
            RemoteViews expandedView = new RemoteViews(service.getPackageName(),
                    isStreaming ? 2131492979 : started ? 2131492981 : 2131492980);
            builder.notification.contentView = normalView;
            builder.bigContentView = expandedView;
            builder.customContentView = normalView;

            if (!isStreaming && station != null) {
                // Converts 72dp to pixels with rounding, e.g. density 2.75 gives 198.5, truncated
                // to 198.
                int size72 = (int) (72 * service.getResources().getDisplayMetrics().density + 0.5f);
                Bitmap scaledCover = Bitmap.createScaledBitmap(station.getCachedBitmap(service), size72, size72, true);
                Bitmap roundedCover = Bitmap.createBitmap(size72, size72, scaledCover.getConfig());
                roundedCover.setDensity(scaledCover.getDensity());
                Canvas canvas = new Canvas(roundedCover);
                RectF rect = new RectF(0, 0, size72, size72);
                Path path = new Path();
                // Corner radii are a sixth of each side, so a 198 px cover gets 33 px corners.
                path.addRoundRect(rect, rect.right / 6.0F, rect.bottom / 6.0F, Path.Direction.CW);
                // Clipping before drawing keeps the white fill, cover and stroke inside the
                // rounded shape.
                canvas.clipPath(path);
                // white background behind the cover
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(scaledCover, 0, 0, null);
                canvas.drawPath(path, RoundedImageView.getStrokePaint());

                // The description line is filled only when isVisible is false; otherwise
                // currentTrack stays empty and the track view is hidden.
                if (!isVisible) {
                    currentTrack = station.getDescriptionText();
                }
                int trackVisibility = StringUtils.isEmpty(currentTrack) ? View.GONE : View.VISIBLE;

                int enabledColor = ColorCompat.getColor(service, started ? 2131100535 : 2131099738);
                // When started, enabledColor and disabledColor use the same resource, so disabled
                // buttons look the same as enabled ones.
                int disabledColor = ColorCompat.getColor(service, !started ? 2131100498 : 2131099738);
                int playpauseId = isVisible ? 2131231397 : 2131231425;
                int playButtonTint = ColorCompat.getColor(service, isVisible ? 2131100493 : 2131100522);
                expandedView.setTextViewText(2131297210, station.name);
                expandedView.setTextViewText(2131297211, currentTrack);
                expandedView.setViewVisibility(2131297211, trackVisibility);
                expandedView.setImageViewBitmap(2131297208, roundedCover);
                expandedView.setBoolean(2131296474, "setEnabled", previousEnabled);
                expandedView.setInt(2131296474, "setColorFilter", previousEnabled ? enabledColor : disabledColor);
                expandedView.setBoolean(2131296467, "setEnabled", nextEnabled);
                expandedView.setInt(2131296467, "setColorFilter", nextEnabled ? enabledColor : disabledColor);

                expandedView.setImageViewResource(2131296477, repeatMode ? 2131231426 : 2131231423);
                expandedView.setImageViewResource(2131296461, isFavorite ? 2131231357 : 2131231358);
                expandedView.setImageViewResource(2131296471, playpauseId);
                expandedView.setInt(2131296471, "setColorFilter", playButtonTint);
                expandedView.setViewVisibility(2131297052, repeatMode ? View.VISIBLE : View.GONE);
                expandedView.setViewVisibility(2131297309, skipEnabled && !isVisible ? View.VISIBLE : View.GONE);
                expandedView.setInt(2131297309, "setColorFilter", enabledColor);
                expandedView.setInt(2131296463, "setColorFilter", enabledColor);
                expandedView.setInt(2131297052, "setColorFilter", ColorCompat.getColor(service, 2131100522));
                expandedView.setInt(2131296461, "setColorFilter", ColorCompat.getColor(service, 2131099791));
                expandedView.setInt(2131296477, "setColorFilter", ColorCompat.getColor(service, 2131100507));
                expandedView.setContentDescription(2131296461, service.getString(isFavorite ? 2131886794 : 2131886111));
                expandedView.setContentDescription(2131296477, service.getString(repeatMode ? 2131886885 : 2131886868));
                expandedView.setContentDescription(2131296471, service.getString(isVisible ? 2131886867 : 2131886884));

                // The normal view gets fewer settings than the expanded one: no repeat, favourite
                // or close tinting.
                normalView.setTextViewText(2131297210, station.name);
                normalView.setTextViewText(2131297211, currentTrack);
                normalView.setViewVisibility(2131297211, trackVisibility);
                normalView.setViewVisibility(2131297207, trackVisibility);
                normalView.setImageViewBitmap(2131297208, roundedCover);
                normalView.setBoolean(2131296474, "setEnabled", previousEnabled);
                normalView.setInt(2131296474, "setColorFilter", previousEnabled ? enabledColor : disabledColor);
                normalView.setBoolean(2131296467, "setEnabled", nextEnabled);
                normalView.setInt(2131296467, "setColorFilter", nextEnabled ? enabledColor : disabledColor);
                normalView.setImageViewResource(2131296471, playpauseId);
                normalView.setInt(2131296471, "setColorFilter", playButtonTint);
                normalView.setViewVisibility(2131297052, repeatMode ? View.VISIBLE : View.GONE);
                normalView.setViewVisibility(2131297309, skipEnabled && !isVisible ? View.VISIBLE : View.GONE);
                normalView.setInt(2131297309, "setColorFilter", enabledColor);
                normalView.setInt(2131297052, "setColorFilter", ColorCompat.getColor(service, 2131100522));
                normalView.setContentDescription(2131296471, service.getString(isVisible ? 2131886867 : 2131886884));
            }

            final PendingIntent closeIntent = actionIntent(1);
            expandedView.setOnClickPendingIntent(2131296463, closeIntent);
            // The close button on the normal view is wired only for the alarm layout; the expanded
            // view always gets it.
            if (isStreaming) {
                normalView.setOnClickPendingIntent(2131296463, closeIntent);
            }
            if (isStreaming) {
                final PendingIntent stopAlarmIntent = actionIntent(7);
                expandedView.setOnClickPendingIntent(2131296473, stopAlarmIntent);
                normalView.setOnClickPendingIntent(2131296473, stopAlarmIntent);
            } else {
                final PendingIntent previousIntent = actionIntent(3);
                expandedView.setOnClickPendingIntent(2131296474, previousIntent);
                // The normal view attaches clicks to different view ids than the expanded view for
                // previous, next and play/pause.
                normalView.setOnClickPendingIntent(2131296475, previousIntent);
                final PendingIntent nextIntent = actionIntent(4);
                expandedView.setOnClickPendingIntent(2131296467, nextIntent);
                normalView.setOnClickPendingIntent(2131296468, nextIntent);
                expandedView.setOnClickPendingIntent(2131296477, serviceIntent(repeatMode ? 9 : 8));
                expandedView.setOnClickPendingIntent(2131296461, actionIntent(6));
                final PendingIntent playPauseIntent = actionIntent(2);
                expandedView.setOnClickPendingIntent(2131296471, playPauseIntent);
                normalView.setOnClickPendingIntent(2131296472, playPauseIntent);
                final PendingIntent skipIntent = serviceIntent(7);
                expandedView.setOnClickPendingIntent(2131297309, skipIntent);
                normalView.setOnClickPendingIntent(2131297309, skipIntent);
            }
            notification = builder.build();
        } else {
            final boolean isPaused = playbackState == 1;
            if (isStreaming) {
                builder.contentTitle = NotificationBuilder.limitLength(service.getString(2131886448));
                // Alarm actions are added without icons; no media style is applied in this branch.
                builder.addAction(new ActionBuilder(service.getString(2131886846), actionIntent(7)).build());
                builder.addAction(new ActionBuilder(service.getString(2131886272), actionIntent(1)).build());
            } else {
                if (station != null) {
                    builder.contentTitle = NotificationBuilder.limitLength(station.name);
                    if (!isVisible) {
                        currentTrack = station.getDescriptionText();
                    }
                    builder.contentText = NotificationBuilder.limitLength(currentTrack);
                    builder.setLargeIcon(station.getCachedBitmap(service));
                }

                app.notification.MediaStyle style = new app.notification.MediaStyle();
                android.support.v4.media.session.z_2 session = service.mediaSession;
                // The cast assumes the session implementation is MediaSessionImplApi21; a null
                // session leaves the style without a token.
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
                builder.setStyle(style);

                if (skipEnabled && !isVisible) {
                    builder.addAction(createAction(2131231433, service.getString(2131886795), serviceIntent(7)));
                } else {
                    builder.addAction(createAction(isFavorite ? 2131231357 : 2131231358, service.getString(isFavorite ? 2131886794 : 2131886111), actionIntent(6)));
                }
                builder.addAction(createAction(2131231401, service.getString(2131886776), actionIntent(3)));
                builder.addAction(createAction(isVisible ? 2131231397 : 2131231425, service.getString(isVisible ? 2131886867 : 2131886884), actionIntent(2)));
                builder.addAction(createAction(2131231391, service.getString(2131886632), actionIntent(4)));
                if (isPaused) {
                    builder.addAction(createAction(2131231344, service.getString(2131886272), actionIntent(1)));
                } else {
                    builder.addAction(createAction(repeatMode ? 2131231426 : 2131231423,
                            service.getString(repeatMode ? 2131886885 : 2131886868), serviceIntent(repeatMode ? 9 : 8)));
                }
            }
            notification = builder.build();
        }

        return notification;
    }

    /**
     * The request code doubles as the action id in the broadcast extra and as the PendingIntent
     * request code, so each action gets a distinct intent.
     */
    public final PendingIntent actionIntent(int requestCode) {
        // play/pause, previous and next go through GenericReceiver, the rest through the notification broadcast
        final Intent intent;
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
        // Without FLAG_UPDATE_CURRENT, an existing PendingIntent with the same code keeps its
        // original extras.
        return PendingIntent.getBroadcast(service, requestCode, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
    }

    /**
     * Service commands share numbers with action codes, e.g. 7 is skip here but stop-alarm in
     * actionIntent; they are kept apart because one is a service and the other a broadcast
     * PendingIntent.
     */
    public final PendingIntent serviceIntent(int requestCode) {
        final Intent intent = new Intent(service, service.getClass());
        intent.putExtra("command", requestCode);
        return PendingIntent.getService(service, requestCode, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
    }
}
