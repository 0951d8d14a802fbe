/*
 * Shows a list of tracks as text rows for a TitlesCollectionFragment. The list is copied at
 * construction and a() reports its size. h() inflates item_text into a TextHolder for every view
 * type, and g() fills that holder from the TrackItem at the position and sets its listeners.
 */
package app.adapter;

import D0.O_2;
import D0.q0;

import app.model.TrackItem;
import app.ui2.ButtonClickListener2;
import app.ui2.TitlesCollectionFragment;
import app.media.effects.StringUtils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public final class SuggestionAdapter extends O_2 {
    public final ArrayList items;
    public D0.A_2 listener;
    public final Context context;
    public final TitlesCollectionFragment clickHandler;
    public boolean showFavorite;

    public SuggestionAdapter(Context context, ArrayList items, TitlesCollectionFragment clickHandler) {
        this.context = context;
        this.clickHandler = clickHandler;
        // Because of the copy, later changes to the caller's list are not seen, and this class
        // never changes items itself.
        this.items = new ArrayList(items);
    }

    @Override
    public final int a() {
        return items.size();
    }

    @Override
    public final void g(q0 holder, int position) {
        if (holder instanceof TextHolder) {
            TextHolder th = (TextHolder)holder;
            TrackItem track = (TrackItem)items.get(position);
            th.primaryText.setText(track.title);
            TextView holderSecondary = th.secondaryText;
            String author = track.artist;
            holderSecondary.setText(author);
            // An empty artist hides the second line, leaving the title on its own.
            holderSecondary.setVisibility(StringUtils.isEmpty(author) ? View.GONE : View.VISIBLE);
            Context context = this.context;
            int color = E.g.b(context, R.color.icons);
            // Every bind loads a new drawable and tints its icon_bg_circle layer with the icons
            // color before using it as the divider's background.
            LayerDrawable bg = (LayerDrawable)context.getDrawable(R.drawable.ic_media_remove_bg);
            bg.findDrawableByLayerId(R.id.icon_bg_circle).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            th.divider.setBackground(bg);
            // rowView is shown only while showFavorite is set and is updated only when a row is
            // bound, so a change to the flag shows on rebind.
            th.rowView.setVisibility(showFavorite ? View.VISIBLE : View.GONE);
            th.rowView.setOnTouchListener(new RowTouchListener(this, holder, 1));
            th.a.setOnClickListener(new ButtonClickListener2(this, 22, track));
            th.a.setOnLongClickListener(new LongClickAction(this, track, 7));
        }
    }

    @Override
    public final q0 h(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_text, parent, false);
        return new TextHolder(view);
    }
}
