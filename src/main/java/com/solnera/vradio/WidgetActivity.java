/*
 * Sets up a home-screen widget when it is added: it reads the widget id from the launching intent
 * and builds a live preview of the widget. The preview is light or dark, depending on which
 * provider owns that id, and shows the current station's name and logo. A navigation checkbox and
 * a transparency seek bar start from the saved preferences and update the preview as they change.
 * A billing client is created at the end of onCreate and released in onDestroy, where the download
 * and billing listeners registered here are also removed.
 */
package com.solnera.vradio;

import app.ui.CheckChangeListener;
import app.ui.ControllerSource;
import app.ui.ProgressSeekListener;
import app.ui.WidgetOptionsListener;

import app.station.db.DeviceProtectedPreferences;

import app.prefs.Prefs;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import callbacks.BillingStateListener;

import app.playback.handler.l_2;

import i1.a_2;
import i1.g;

import app.playback.listener.ImageDownloadListener;

import app.playback.StationPlayer;
import app.playback.PurchaseListener;
import app.playback.Billing;
import app.playback.DownloadManager;

import java.util.List;

import app.model.Station2;

import app.media.effects.StringUtils;

public final class WidgetActivity extends l_2 implements ControllerSource, ImageDownloadListener, i1.l_2, PurchaseListener {

    /**
     * Used as the zero padding and zero offsets in setNavigationVisible.
     */
    public static final int NONE = 0;
    public a_2 controller = null;
    /**
     * Returned unchanged by getSessionType; nothing in this class assigns it again.
     */
    public int mode = 2;
    /**
     * Built in the constructor with this activity as owner and a main-looper Handler, then handed
     * to the billing client in onCreate.
     */
    public final BillingStateListener callbackHelper;

    /*
     * Constructors
     */
    public WidgetActivity() {
        super();
        callbackHelper = new BillingStateListener();
        callbackHelper.owner = this;
        callbackHelper.handler = new Handler(Looper.getMainLooper());
    }

    /*
     * Widget preview helpers
     */
    public final void setNavigationVisible(View widgetView, boolean isVisible) {
        widgetView.findViewById(R.id.next).setVisibility(isVisible ? View.VISIBLE : View.GONE);
        widgetView.findViewById(R.id.previous).setVisibility(isVisible ? View.VISIBLE : View.GONE);
        // When the arrows are hidden, the controls row gets the widget_padding dimension on left
        // and right so it keeps an inset; with arrows shown the padding is zero.
        int padding = isVisible ? NONE : (int) getResources().getDimension(R.dimen.widget_padding);
        widgetView.findViewById(R.id.controls).setPadding(padding, NONE, padding, NONE);
    }

    /**
     * Progress is a transparency percent from 0 to 100, so image alpha is (1 - progress/100) *
     * 255: 0 gives 255 (opaque), 50 gives 127, 100 gives 0. The label is looked up on the
     * activity, not inside the preview view.
     */
    public final void updateAlphaLabel(View widgetView, int progress) {
        ((ImageView) widgetView.findViewById(R.id.background)).setImageAlpha((int) ((1 - ((float) progress) / 100) * 255));
        ((TextView) findViewById(R.id.alphaText)).setText(getString(R.string.app_alpha, progress * 100 / 100, StringUtils.getPercentSign()));
    }

    /*
     * Lifecycle methods
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BaseBundle extras;

        int widgetId;
        int widgetType;
        View widgetView;
        ViewGroup viewGroup;
        LayoutInflater inflater;
        SeekBar seekBar;
        ImageView logoView;
        boolean isChecked;
        CompoundButton checkBox;
        DeviceProtectedPreferences preferences;

        // Reported as cancelled up front, so any exit before the OK handler runs, including the
        // early finish below, tells the widget host that setup did not complete.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.activity_widget);

        extras = getIntent().getExtras();
        // A missing extras bundle and a missing id both end up as INVALID_APPWIDGET_ID, which
        // makes the activity finish at once.
        widgetId = extras == null ? AppWidgetManager.INVALID_APPWIDGET_ID : extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        AppWidgetProviderInfo appWidgetProviderInfo = appWidgetManager.getAppWidgetInfo(widgetId);
        String appWidgetProviderClass = appWidgetProviderInfo.provider.getClassName();
        viewGroup = findViewById(R.id.widget_container);
        // The provider's class name picks both the preview layout and widgetType (1 light, 2
        // dark), which later picks the preference keys; any other provider throws.
        if (WidgetProvider.class.getName().equals(appWidgetProviderClass)) {
            inflater = LayoutInflater.from(this);
            inflater.inflate(R.layout.widget_light, viewGroup, true);
            widgetType = 1;
        } else if (WidgetDarkProvider.class.getName().equals(appWidgetProviderClass)) {
            inflater = LayoutInflater.from(this);
            inflater.inflate(R.layout.widget_dark, viewGroup, true);
            widgetType = 2;
        } else {
            throw new IllegalArgumentException();
        }
        widgetView = viewGroup.findViewById(R.id.widget);

        // Loads the player's stored state first so that currentStation reflects the saved station
        // before it is read.
        StationPlayer.loadPreferences(this);
        Station2 currentStation = StationPlayer.currentStation;
        String text = currentStation == null ? getString(R.string.app_name) : currentStation.name;
        ((TextView) widgetView.findViewById(R.id.title)).setText(text);

        logoView = widgetView.findViewById(R.id.logo);
        Bitmap bitmap = currentStation == null ? Station2.placeholder : currentStation.getCachedBitmap(this);
        logoView.setImageBitmap(bitmap);
        // The logo background copies the bitmap's top-left pixel when its alpha byte is nonzero; a
        // null bitmap or a fully transparent pixel such as 0x00FFFFFF gives white.
        int logoColor = bitmap == null ? Color.WHITE : bitmap.getPixel(0, 0);
        logoView.setBackgroundColor((logoColor & 0xFF000000) != 0x0 ? logoColor : Color.WHITE);
        ((ImageView) widgetView.findViewById(R.id.start)).setImageResource(R.drawable.light_play_arrow);

        preferences = Prefs.getInstance(this);
        isChecked = preferences.sharedPreferences.getBoolean(widgetType == 2 ? "widgetDarkShowNavigationButtons" : "widgetLightShowNavigationButtons", true);
        checkBox = findViewById(R.id.showNavigation);
        checkBox.setChecked(isChecked);
        checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, 0, widgetView));
        setNavigationVisible(widgetView, isChecked);

        seekBar = findViewById(R.id.alphaPercent);
        seekBar.setMax(100);
        // The stored value is an alpha from 0 to 255 and is turned into a transparency percent:
        // the default 204 gives 204*100/255 = 80, so progress is 20. Integer division rounds down,
        // so a stored 200 gives 78 and progress 22.
        int progress = 100 - (preferences.sharedPreferences.getInt(widgetType == 2 ? "widgetDarkAlpha" : "widgetLightAlpha", 204) * 100 / 255);
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this, 0, widgetView));
        updateAlphaLabel(widgetView, progress);

        // The banner is hidden, then onChanged enables the seek bar only when Billing reports
        // premium.
        findViewById(R.id.premium_banner).setVisibility(View.GONE);
        onChanged(Billing.isPremium(this));
        // The OK handler gets the widget type, both controls and the widget id, so it can read the
        // chosen values when pressed.
        findViewById(R.id.ok).setOnClickListener(new WidgetOptionsListener(this, widgetType, checkBox, seekBar, widgetId));

        // The client is created only after the views are bound; the callback helper is passed to
        // it right away.
        controller = Billing.createClient(this, this);
        controller.g(callbackHelper);
        DownloadManager.addListener(this);
        Billing.addListener(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        DownloadManager.removeListener(this);
        Billing.removeListener(this);
        // The controller stays null when onCreate returned early for a missing widget id, so this
        // check keeps b() from being called on null.
        if (controller != null)
            controller.b();
    }

    /*
     * Callback methods
     */
    @Override
    public final void onItemsUpdated(int[] stationIds) {
        // Reloads player state so the station id compared below is the current one.
        StationPlayer.loadPreferences(this);
        Station2 station = StationPlayer.currentStation;
        if (station == null)
            return;
        // Only the first id that matches the current station triggers a logo refresh; any other
        // ids are ignored.
        for (int stationId : stationIds) {
            if (stationId != station.stationId)
                continue;
            ImageView logoView = findViewById(R.id.logo);
            Bitmap bitmap = station.getCachedBitmap(this);
            logoView.setImageBitmap(bitmap);
            int logoColor = bitmap == null ? Color.WHITE : bitmap.getPixel(0, 0);
            logoView.setBackgroundColor((logoColor & 0xFF000000) != 0x0 ? logoColor : Color.WHITE);
            break;
        }
    }

    @Override
    public final a_2 getController() {
        return controller;
    }

    @Override
    public final int getSessionType() {
        return mode;
    }

    @Override
    public final void d(g result, List list) {
        // Passes the purchase result and list, together with this activity's billing client, to
        // Billing.handlePurchases.
        Billing.handlePurchases(this, controller, result, list);
    }

    @Override
    public final void onChanged(boolean isPremium) {
        // The transparency control is usable only for premium users; the banner is hidden in
        // either case.
        findViewById(R.id.alphaPercent).setEnabled(isPremium);
        findViewById(R.id.premium_banner).setVisibility(View.GONE);
    }

}
