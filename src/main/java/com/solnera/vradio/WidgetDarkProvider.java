/*
 * Renders the dark home-screen widget as RemoteViews, using the player's static state and the
 * dark-widget preferences. updateWidget reads the play source, current station, sleep-timer state,
 * next/previous availability and the resume-pending flag, then sets text, icons, colours,
 * visibility and transparency. Tapping the body opens MainActivity; the controls, previous, next
 * and play areas send broadcasts to GenericReceiver. onUpdate redraws the widget whenever the
 * system passes at least one id.
 */
package com.solnera.vradio;

import E.g;

import app.prefs.Prefs;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import app.playback.StationPlayer;

import app.model.Station2;

import intents.ServiceIntent;

import app.media.effects.StringUtils;

import receivers.GenericReceiver;

public final class WidgetDarkProvider extends AppWidgetProvider {

    /*
     * Public methods
     */
    public static void updateWidget(Context context, AppWidgetManager manager) {
        // A source of 0 selects the play icon and start description and suppresses the station
        // description; any other value shows the stop icon.
        int sessionType = StationPlayer.currentSource;
        StationPlayer.loadPreferences(context);
        Station2 currentStation = StationPlayer.currentStation;
        boolean isTimerOn = StationPlayer.isSleepTimerSet();
        boolean enabledNext = StationPlayer.hasNextStation(context);
        boolean enabledPrevious = StationPlayer.hasPreviousStation(context);
        boolean isMute = StationPlayer.resumePending;

        Intent intent;
        Bitmap bitmap;
        int pixel;
        String description = null;

        RemoteViews widgetView = new RemoteViews(context.getPackageName(), R.layout.widget_dark);
        intent = new Intent(context, MainActivity.class);
        // FLAG_IMMUTABLE exists only from API 23, so older releases pass 0.
        PendingIntent activityIntent = PendingIntent.getActivity(context, 190, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        widgetView.setOnClickPendingIntent(R.id.widget, activityIntent);

        // colorOn tints the start and play icons and any enabled arrow; colorOff tints an arrow
        // whose next or previous station is missing.
        int colorOn = g.b(context, R.color.ContrastColor);
        int colorOff = g.b(context, R.color.ButtonDisabledColor);

        bitmap = currentStation == null ? Station2.placeholder : currentStation.getBitmap(context);
        widgetView.setImageViewBitmap(R.id.logo, bitmap);
        pixel = bitmap.getPixel(0, 0);
        // Same background rule as the configuration preview: the top-left pixel when its alpha
        // byte is nonzero, otherwise white.
        widgetView.setInt(R.id.logo, "setBackgroundColor", (pixel & 0xFF000000) == 0x0 ? Color.WHITE : pixel);
        // The description is requested only while a source is active and a station exists;
        // otherwise it stays null and the line below is hidden.
        if (sessionType != 0 && currentStation != null)
            description = currentStation.getDescriptionText();
        boolean isDescriptionEmpty = StringUtils.isEmpty(description);
        widgetView.setTextViewText(R.id.title, currentStation == null ? "" : currentStation.name);
        widgetView.setTextViewText(R.id.station, description);
        widgetView.setViewVisibility(R.id.station, isDescriptionEmpty ? View.GONE : View.VISIBLE);
        widgetView.setImageViewResource(R.id.start, sessionType == 0 ? R.drawable.light_play_arrow : R.drawable.light_stop);
        widgetView.setInt(R.id.start, "setColorFilter", colorOn);
        widgetView.setViewVisibility(R.id.sleepTimer, isTimerOn ? View.VISIBLE : View.GONE);
        widgetView.setInt(R.id.sleepTimer, "setColorFilter", g.b(context, R.color.TimerColor));
        // The play overlay shows only while StationPlayer.resumePending is set, and tapping it
        // sends the UNMUTE broadcast wired at the end.
        widgetView.setViewVisibility(R.id.play, isMute ? View.VISIBLE : View.GONE);
        widgetView.setInt(R.id.play, "setColorFilter", colorOn);
        widgetView.setBoolean(R.id.next_icon, "setEnabled", enabledNext);
        widgetView.setInt(R.id.next_icon, "setColorFilter", enabledNext ? colorOn : colorOff);
        widgetView.setBoolean(R.id.previous_icon, "setEnabled", enabledPrevious);
        widgetView.setInt(R.id.previous_icon, "setColorFilter", enabledPrevious ? colorOn : colorOff);
        widgetView.setContentDescription(R.id.start, context.getString(sessionType == 0x0 ? R.string.main_start_description : R.string.main_stop_description));
        widgetView.setContentDescription(R.id.next_icon, context.getString(R.string.main_next_description));
        widgetView.setContentDescription(R.id.previous_icon, context.getString(R.string.main_previous_description));
        // Uses the same key the configuration screen reads for dark widgets, defaulting to shown;
        // the padding mirrors WidgetActivity.setNavigationVisible.
        boolean showNavigation = Prefs.getInstance(context).sharedPreferences.getBoolean("widgetDarkShowNavigationButtons", true);
        widgetView.setViewVisibility(R.id.next, showNavigation ? View.VISIBLE : View.GONE);
        widgetView.setViewVisibility(R.id.previous, showNavigation ? View.VISIBLE : View.GONE);
        int padding = showNavigation ? 0 : (int) context.getResources().getDimension(R.dimen.widget_padding);
        widgetView.setViewPadding(R.id.controls, padding, 0, padding, 0);
        // The stored alpha from 0 to 255 is applied directly to the background image; 0xD1 (209)
        // is used when nothing is saved.
        widgetView.setInt(R.id.background, "setImageAlpha", Prefs.getInstance(context).sharedPreferences.getInt("widgetDarkAlpha", 0xD1));
        // Each action gets its own request code (192, 2001, 2002, 2011), so the broadcasts do not
        // share one PendingIntent; FLAG_CANCEL_CURRENT swaps in a fresh one on every update.
        PendingIntent playIntent = PendingIntent.getBroadcast(context, 192, GenericReceiver.buildPlayStopIntent(context, GenericReceiver.class, 12001), (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0) | PendingIntent.FLAG_CANCEL_CURRENT);
        widgetView.setOnClickPendingIntent(R.id.controls, playIntent);
        PendingIntent previousIntent = PendingIntent.getBroadcast(context, 2001, GenericReceiver.buildPlayPreviousIntent(context, GenericReceiver.class, 12002), (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0) | PendingIntent.FLAG_CANCEL_CURRENT);
        widgetView.setOnClickPendingIntent(R.id.previous, previousIntent);
        PendingIntent nextIntent = PendingIntent.getBroadcast(context, 2002, GenericReceiver.buildPlayNextIntent(context, GenericReceiver.class, 12003), (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0) | PendingIntent.FLAG_CANCEL_CURRENT);
        widgetView.setOnClickPendingIntent(R.id.next, nextIntent);
        PendingIntent unmuteIntent = PendingIntent.getBroadcast(context, 2011, new ServiceIntent("com.solnera.vradio.UNMUTE", context, GenericReceiver.class), (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? 0 : PendingIntent.FLAG_IMMUTABLE) | PendingIntent.FLAG_CANCEL_CURRENT);
        widgetView.setOnClickPendingIntent(R.id.play, unmuteIntent);
        // Updating by ComponentName pushes the same views to every dark widget instance, so the
        // ids passed to onUpdate matter only for the empty check.
        manager.updateAppWidget(new ComponentName(context, WidgetDarkProvider.class), widgetView);
    }

    /*
     * Constructors
     */
    public WidgetDarkProvider() {
        super();
    }

    /*
     * Callback methods (AppWidgetProvider)
     */
    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // With no ids there is nothing to draw, so the rebuild is skipped.
        if (appWidgetIds.length == 0)
            return;
        WidgetDarkProvider.updateWidget(context, appWidgetManager);
    }

}
