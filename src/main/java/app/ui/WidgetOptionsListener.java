/*
 * Saves the navigation-button and transparency options chosen in WidgetActivity for either the
 * light or the dark widget, refreshes widgets of that kind, then returns RESULT_OK with the widget
 * id and finishes. widgetType 2 selects the dark keys and WidgetDarkProvider; any other value
 * selects the light ones.
 */
package app.ui;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.solnera.vradio.WidgetActivity;
import com.solnera.vradio.WidgetDarkProvider;
import com.solnera.vradio.WidgetProvider;

import app.prefs.Prefs;

public final class WidgetOptionsListener implements View.OnClickListener {
    public final int widgetType;
    public final WidgetActivity activity;
    public final SeekBar alphaSeekBar;
    public final CompoundButton showNavigationCheck;
    public final int widgetId;

    public WidgetOptionsListener(WidgetActivity activity, int widgetType, CompoundButton showNavigationCheck, SeekBar alphaSeekBar, int widgetId) {
        this.activity = activity;
        this.widgetType = widgetType;
        this.showNavigationCheck = showNavigationCheck;
        this.alphaSeekBar = alphaSeekBar;
        this.widgetId = widgetId;
    }

    @Override
    public final void onClick(View v) {
        int widgetFlag = WidgetActivity.NONE;
        // The seek bar gives transparency as a percent and is stored as alpha with integer
        // division: progress 0 gives 255, 40 gives 255 - 102 = 153, 100 gives 0. apply updates
        // in-memory preferences at once, before the widget update below runs.
        Prefs.get(activity).prefs.edit()
                .putBoolean(widgetType == 2 ? "widgetDarkShowNavigationButtons" : "widgetLightShowNavigationButtons",
                        showNavigationCheck.isChecked())
                .putInt(widgetType == 2 ? "widgetDarkAlpha" : "widgetLightAlpha",
                        255 - alphaSeekBar.getProgress() * 255 / 100)
                .apply();

        if (widgetType == 2) {
            WidgetDarkProvider.updateWidget(activity, AppWidgetManager.getInstance(activity));
        } else {
            WidgetProvider.updateWidget(activity, AppWidgetManager.getInstance(activity));
        }

        int appWidgetId = widgetId;
        // The result intent carries EXTRA_APPWIDGET_ID with RESULT_OK, which an app-widget
        // configuration activity returns so the host keeps the new widget.
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        activity.setResult(Activity.RESULT_OK, resultValue);
        activity.finish();
    }


}
