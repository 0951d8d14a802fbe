/*
 * Lists AlarmSettings items: each row shows the alarm's title, time, repeat days, an enabled
 * switch and an icon whose size depends on the alarm mode. Modes 0 and 1 get a small icon plus the
 * station logo, all other modes a larger centered icon with the logo hidden. Row taps, switch
 * changes and the info button go to listeners built around this adapter or its holder, and a long
 * press opens the delete popup of LongClickAction type 0.
 */
package app.adapter;

import D0.O_2;
import D0.q0;

import app.model.AlarmSettings;
import app.playback.StationRepository;
import app.media.effects.StringUtils;
import app.ui2.AlarmClocksFragment;
import app.ui2.ButtonClickListener2;
import app.ui.CheckChangeListener;
import app.ui.ActionClickListener;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

import ui.Switch;

public final class StationAdapter extends O_2 {
    public final ArrayList stations;
    public final Context context;
    public final AlarmClocksFragment listener;

    public StationAdapter(Context context, ArrayList alarms, AlarmClocksFragment listener) {
        this.stations = alarms;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final int a() {
        return this.stations.size();
    }

    @Override
    public final void g(q0 holder, int position) {
        StationHolder2 itemHolder = (StationHolder2) holder;
        AlarmSettings alarm = (AlarmSettings) this.stations.get(position);
        Context context = this.context;
        // Every row's tile is tinted with the same alarms color.
        int color = E.g.b(context, R.color.kind_alarms);
        LayerDrawable dd = (LayerDrawable) this.context.getDrawable(R.drawable.bg_tile_layers);
        dd.findDrawableByLayerId(R.id.layer_bg_shape).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        itemHolder.icon.setBackground(dd);
        int type = alarm.mode;
        boolean withLogo = type == 0 || type == 1;
        boolean smallIcon = withLogo;
        float dp = context.getResources().getDisplayMetrics().density;
        ViewGroup.LayoutParams params = itemHolder.icon.getLayoutParams();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) params;
        float size;
        // Sizes are in dp and scaled by density: at density 2.0 the small icon is 60 px with
        // padding (int)13.0 = 13 px, the large one 88 px with 24 px; at 1.5 the small padding is
        // (int)9.75 = 9 px.
        if (smallIcon) {
            size = 30.0f;
        } else {
            size = 44.0f;
        }
        int iconSize = (int) (size * dp);
        layoutParams.width = iconSize;
        layoutParams.height = iconSize;
        if (smallIcon) {
            layoutParams.gravity = 8388693;
        } else {
            layoutParams.gravity = Gravity.CENTER;
        }
        itemHolder.icon.setLayoutParams(layoutParams);
        double padding = 6.5;
        if (!smallIcon) {
            padding = 12.0;
        }
        int iconPadding = (int) (dp * padding);
        itemHolder.icon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        // The logo bitmap is still loaded below even when the logo is hidden.
        itemHolder.logo.setVisibility(smallIcon ? View.VISIBLE : View.GONE);
        itemHolder.logo.setImageBitmap(StationRepository.getInstance(context).getStation(context, alarm.stationId).getCachedBitmap(context));
        String nameString = alarm.title;
        itemHolder.nameText.setText(nameString);
        boolean is24HourFormat = DateFormat.is24HourFormat(context);
        // The 24-hour setting is read again on every bind, so formatting follows the current
        // device setting.
        String timeString = StringUtils.formatTime(alarm.hour, alarm.minute, is24HourFormat);
        itemHolder.timeText.setText(timeString);
        String frequencyString = AlarmSettings.formatDays(context, alarm.repeating, alarm.days, true);
        itemHolder.frequencyText.setText(frequencyString);
        boolean enabled = alarm.enabled;
        Switch enabledSwitch = itemHolder.enabledSwitch;
        // The stored state is applied before this alarm's listener is attached, so this setChecked
        // cannot reach the new listener.
        enabledSwitch.setChecked(enabled);
        enabledSwitch.setOnCheckedChangeListener(new CheckChangeListener(this, 4, alarm));
        itemHolder.infoButton.setOnClickListener(new ActionClickListener(itemHolder, 22));
        itemHolder.row.setOnClickListener(new ButtonClickListener2(this, 11, alarm));
        itemHolder.row.setOnLongClickListener(new LongClickAction(this, alarm, 0));
    }

    @Override
    public final q0 h(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.row_simple_list_ti, parent, false);
        return new StationHolder2(view);
    }

    /**
     * Removes the switch listener that g attached.
     */
    @Override
    public final void i(q0 holder) {
        StationHolder2 vh = (StationHolder2) holder;
        vh.enabledSwitch.setOnCheckedChangeListener(null);
    }
}
