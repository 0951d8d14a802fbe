/*
 * Handles two popup entries for a station: removal behind a confirmation dialog, or removal
 * straight away. The constructor used fixes the mode, since both take the same types in a
 * different order. The direct path removes the station through the StationRepository singleton. It
 * then sets the favorite state on the media session holder to false.
 */
package app.popup;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatPopupWindow;

import com.solnera.vradio.MainActivity;

import androidx.appcompat.app.AlertDialog;
import app.model.Station2;
import app.playback.StationRepository;
import androidx.appcompat.app.AlertController.AlertParams;
import media.MediaSessionHolder;
import app.ui.CancelListener;
import app.ui2.ActionClickListener2;

import java.util.List;
import com.solnera.vradio.R;

public final class PlaybackMenuListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Station2 item;
    public final List list;
    public final int mode;
    public final AppCompatPopupWindow popup;
    public final MediaSessionHolder service;

    /**
     * The order popup, activity, item selects mode 1, the direct removal.
     */
    public PlaybackMenuListener(AppCompatPopupWindow popup, MainActivity activity, Station2 item, List list, MediaSessionHolder service) {
        this.mode = 1;
        this.popup = popup;
        this.activity = activity;
        this.item = item;
        this.list = list;
        this.service = service;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.mode;
        AppCompatPopupWindow popupWindow = this.popup;
        MediaSessionHolder mediaSessionHolder = this.service;
        switch (i) {
            case 0:
                // Ask for confirmation before removing the station
                Context context = view.getContext();
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setTitle(R.string.delete_entries_title);
                AlertParams alertParams = (AlertParams) alertDialogBuilder.params;
                alertParams.cancelable = true;
                Station2 station2 = this.item;
                alertParams.message = station2.name;
                List list = this.list;
                MainActivity mainActivity2 = this.activity;
                // The removal itself is left to ActionClickListener2 with code 6, which gets the
                // station, the list and the session holder. Cancelling runs CancelListener with
                // 10.
                alertDialogBuilder.setPositiveButton(R.string.action_yes, new ActionClickListener2(station2, mainActivity2, list, mediaSessionHolder, 6));
                alertDialogBuilder.setNegativeButton(new CancelListener(10));
                alertDialogBuilder.create().show();
                popupWindow.dismiss();
                return;
            default:
                MainActivity mainActivity3 = this.activity;
                StationRepository.getInstance(mainActivity3).removeStation(mainActivity3, this.item, this.list);
                // Sets the favorite flag to false once the station has been taken out of the list.
                mediaSessionHolder.updateFavorite(mainActivity3, false);
                popupWindow.dismiss();
                return;
        }
    }

    /**
     * The order popup, item, activity selects mode 0, the confirmed removal.
     */
    public PlaybackMenuListener(AppCompatPopupWindow popup, Station2 item, MainActivity activity, List list, MediaSessionHolder service) {
        this.mode = 0;
        this.popup = popup;
        this.item = item;
        this.activity = activity;
        this.list = list;
        this.service = service;
    }
}
