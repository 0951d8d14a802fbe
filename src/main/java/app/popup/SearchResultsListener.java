/*
 * Assigns the held station to an alarm from the results list. With exactly one alarm the station
 * id is written at once and the popup closes. Otherwise the popup's container is refilled with one
 * tile per alarm. A tap on a tile goes to ActionClickListener3 with code 8, and until then the
 * popup stays open.
 */
package app.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatPopupWindow;

import com.solnera.vradio.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;

import app.model.AlarmSettings;
import app.model.Station2;
import app.ui2.ActionClickListener3;

import ui.TileView;
import com.solnera.vradio.R;

public final class SearchResultsListener implements View.OnClickListener {
    public final MainActivity activity;
    public final ViewGroup container;
    public final LayoutInflater inflater;
    public final Station2 item;
    /**
     * Elements are cast to AlarmSettings in onClick, so only alarm settings may be stored here.
     */
    public final ArrayList results;
    public final AppCompatPopupWindow popup;

    public SearchResultsListener(AppCompatPopupWindow popup, ArrayList results, MainActivity activity, Station2 item, ViewGroup container, LayoutInflater inflater) {
        this.popup = popup;
        this.results = results;
        this.activity = activity;
        this.item = item;
        this.container = container;
        this.inflater = inflater;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AppCompatPopupWindow popupWindow = this.popup;
        ArrayList arrayList = this.results;
        int size = arrayList.size();
        Station2 station2 = this.item;
        Context context = this.activity;
        // A single alarm is updated directly; otherwise the alarms are listed to pick from
        if (size == 1) {
            ((AlarmSettings) arrayList.get(0)).setStationId(context, station2.stationId);
            // station_added is formatted with the station name as its argument.
            Toast.makeText(context, context.getString(R.string.station_added, station2.name), 1).show();
            popupWindow.dismiss();
            return;
        }
        ViewGroup viewGroup = this.container;
        // Clearing first stops repeated taps from stacking duplicate tiles. An empty results list
        // leaves the container empty with the popup still shown.
        viewGroup.removeAllViews();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            AlarmSettings alarmSettings = (AlarmSettings) it.next();
            // With attachToRoot false the tile only takes the container's layout params, and
            // addView below attaches it.
            TileView tileView = (TileView) this.inflater.inflate(R.layout.tile_view, viewGroup, false);
            tileView.setText(alarmSettings.title);
            tileView.setIcon(R.drawable.ic_alarm);
            tileView.setOnClickListener(new ActionClickListener3(popupWindow, alarmSettings, context, station2, 8));
            viewGroup.addView(tileView);
        }
    }
}
