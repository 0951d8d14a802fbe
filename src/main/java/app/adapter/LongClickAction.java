/*
 * Routes long presses from several list adapters through one class: type selects the branch, owner
 * is cast to the adapter that branch expects and payload to that branch's item type. A type paired
 * with the wrong owner or payload fails with ClassCastException. Every branch reports the long
 * press as consumed by returning true.
 */
package app.adapter;

import D0.A_2;
import D0.O_2;

import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;

import java.util.ArrayList;

import app.ui.MultiActionHandler;
import app.model.AlarmSettings;
import app.model.Schedule;
import app.model.Station2;
import app.model.RankingItem;
import app.model.ItemGroup;
import app.model.SimpleRecord;
import app.model.TimedRecord;
import app.listeners.ItemToggleListener;
import app.listeners.GroupClickListener;

public final class LongClickAction implements View.OnLongClickListener {
    public final int type;
    public final O_2 owner;
    public final Object payload;

    public LongClickAction(O_2 owner, Object payload, int type) {
        this.type = type;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final boolean onLongClick(View view) {
        // 0 and 4 open a one-entry delete popup, 1 and 2 hand the holder to the owner's
        // itemTouchHelper, 3, 5, 6 and 7 forward the item to a listener, and any other value, such
        // as 8, treats owner as GroupTitlesAdapter.
        switch (this.type) {
            case 0: {
                StationAdapter stationAdapter = (StationAdapter) this.owner;
                d1.i_2 popupMenuHelper = new d1.i_2(stationAdapter.context, view);
                ((MenuBuilder) popupMenuHelper.n).add(0, 0, 0, R.string.delete);
                popupMenuHelper.q = new MultiActionHandler(stationAdapter, 5, (AlarmSettings) this.payload);
                popupMenuHelper.u();
                return true;
            }
            case 1: {
                A_2 touchHelper = ((MixedListAdapter2) this.owner).itemTouchHelper;
                // Without a touch helper the press is still consumed, but nothing else happens.
                if (touchHelper != null) {
                    touchHelper.r((CardViewHolder) this.payload);
                }
                return true;
            }
            case 2: {
                A_2 touchHelper = ((MixedListAdapter2) this.owner).itemTouchHelper;
                if (touchHelper != null) {
                    touchHelper.r((ContainerViewHolder) this.payload);
                }
                return true;
            }
            case 3: {
                RankingAdapter rankingAdapter = (RankingAdapter) this.owner;
                Station2 station = ((RankingItem) this.payload).station;
                ArrayList arrayList = rankingAdapter.names;
                rankingAdapter.listener.onStationLongClick(station, arrayList, false);
                return true;
            }
            case 4: {
                ItemAdapter itemAdapter = (ItemAdapter) this.owner;
                d1.i_2 popupMenuHelper2 = new d1.i_2(itemAdapter.context, view);
                ((MenuBuilder) popupMenuHelper2.n).add(0, 0, 0, R.string.delete);
                // Same popup as case 0, but the handler gets the Schedule with code 8.
                popupMenuHelper2.q = new MultiActionHandler(itemAdapter, 8, (Schedule) this.payload);
                popupMenuHelper2.u();
                return true;
            }
            case 5: {
                ResultAdapter resultAdapter = (ResultAdapter) this.owner;
                ArrayList arrayList2 = resultAdapter.items;
                // Any nonzero favoriteMode passes true as the third argument, e.g. 2 gives true
                // and 0 gives false.
                boolean z = resultAdapter.favoriteMode != 0;
                ((ItemToggleListener) resultAdapter.stationFragment).onStationLongClick((Station2) this.payload, arrayList2, z);
                return true;
            }
            case 6: {
                ((GroupClickListener) ((ResultAdapter) this.owner).itemFragment).onGroupLongClick((ItemGroup) this.payload);
                return true;
            }
            case 7: {
                ((SuggestionAdapter) this.owner).clickHandler.showPopup((SimpleRecord) this.payload);
                return true;
            }
            default: {
                ((GroupTitlesAdapter) this.owner).actionListener.showMenu((TimedRecord) this.payload);
                return true;
            }
        }
    }
}
