/*
 * Shows a list of Schedule entries as rows inflated from item_entry. onCreateViewHolder wraps each
 * row in an ItemViewHolder, and onBindViewHolder fills it from the entry at the same position.
 * Binding lays out the tinted icon tile and the station avatar, builds the time and day text, and
 * attaches new listener objects to the switch, the action button and the row's click and long
 * click. onViewRecycled detaches the switch listener so a reused row starts with no listener tied
 * to its previous entry.
 */
package app.adapter;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.ScheduleListFragment;

import app.ui.ActionClickListener;
import app.ui.CheckChangeListener;
import app.ui2.ButtonClickListener2;
import app.model.Schedule;
import app.media.effects.StringUtils;
import app.tasks.TextJoiner;
import app.playback.StationRepository;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

public final class ItemAdapter extends RecyclerView.Adapter {
    /**
     * The constructor stores the caller's list reference, so getItemCount and binding read
     * whatever that list holds at the time.
     */
    public final ArrayList items;
    public final Context context;
    public final ScheduleListFragment callback;

    public ItemAdapter(Context context, ArrayList arrayList, ScheduleListFragment equalizerFragment2) {
        this.items = arrayList;
        this.context = context;
        this.callback = equalizerFragment2;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder vh = (ItemViewHolder) holder;
        Schedule item = (Schedule) this.items.get(position);
        Context context = this.context;

        // Mode 0 and mode 1 count as play mode here. This flag sets the icon size, gravity and
        // padding and whether the avatar is shown.
        boolean isPlayMode = (item.mode == 0 || item.mode == 1);

        int color = ContextCompat.getColor(context, R.color.kind_schedules);
        // Only the layer with id rectangle is tinted. SRC_ATOP paints the schedules color over
        // that shape's opaque pixels only.
        LayerDrawable background = (LayerDrawable) context.getDrawable(R.drawable.bg_tile_layers);
        Drawable fillShape = background.findDrawableByLayerId(R.id.rectangle);
        fillShape.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        vh.icon.setBackground(background);

        {
            // Sizes are in dp and are converted with the screen density. At density 2.0 the icon
            // is 60 px in play mode and 88 px otherwise. The cast truncates, so padding at density
            // 1.5 is 6.5 × 1.5 = 9.75, which becomes 9 px.
            float metrics = context.getResources().getDisplayMetrics().density;
            int width = (int) ((isPlayMode ? 30 : 44) * metrics);
            int height = width;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) vh.icon.getLayoutParams();

            layoutParams.width = width;
            layoutParams.height = height;
            // In play mode the icon is a small badge in the bottom-end corner
            layoutParams.gravity = isPlayMode
                    ? Gravity.END | Gravity.BOTTOM
                    : Gravity.CENTER;

            vh.icon.setLayoutParams(layoutParams);
            int padding = (int) ((isPlayMode ? 6.5 : 12) * metrics);
            vh.icon.setPadding(padding, padding, padding, padding);
        }

        // The avatar is hidden outside play mode, but its bitmap is still loaded for the entry's
        // stationId on every bind.
        vh.avatar.setVisibility(isPlayMode ? View.VISIBLE : View.GONE);
        vh.avatar.setImageBitmap(StationRepository.getInstance(context).getStation(context, item.stationId).getCachedBitmap(context));

        vh.icon.setImageResource(item.getIconRes());
        vh.titleText.setText(item.title);

        String scheduleText;
        {
            boolean is24Hour = DateFormat.is24HourFormat(context);
            scheduleText = StringUtils.formatTime(item.hour, item.minute, is24Hour);

            // The stop time is added only when isPlayMode() is true and stopMode is nonzero, with
            // " - " in front of it. Otherwise the start time is joined with an empty string.
            String stopTime = (item.isPlayMode() && item.stopMode != 0)
                    ? TextJoiner.concat(" - ", item.describeStopTime(context, DateFormat.is24HourFormat(context)))
                    : "";

            scheduleText = TextJoiner.concat(scheduleText, stopTime);
        }

        vh.subtitleText.setText(scheduleText);

        // The true flag is passed straight to describeDays.
        String days = item.describeDays(context, true);
        vh.detailText.setText(days);

        boolean active = item.enabled;
        // The checked state is set before the new listener is attached, so restoring this entry's
        // state does not call this entry's listener.
        vh.toggle.setChecked(active);
        vh.toggle.setOnCheckedChangeListener(new CheckChangeListener(this, 6, item));

        ActionClickListener actionClickListener = new ActionClickListener(vh, 24);
        vh.actionButton.setOnClickListener(actionClickListener);

        ButtonClickListener2 switchClick = new ButtonClickListener2(this, 19, item);
        vh.row.setOnClickListener(switchClick);

        LongClickAction longClickListener = new LongClickAction(this, item, 4);
        vh.row.setOnLongClickListener(longClickListener);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_entry, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        ItemViewHolder vh = (ItemViewHolder) holder;
        // Without this, the next bind's setChecked on this reused row would call the listener
        // built for the previous entry.
        vh.toggle.setOnCheckedChangeListener(null);
    }
}
