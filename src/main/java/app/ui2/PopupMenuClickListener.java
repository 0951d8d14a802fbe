/*
 * Handles the entries of the titles collection popup, chosen by mode: enter selection mode,
 * confirm clearing the titles, pick any file, or pick a JSON destination. Every branch closes the
 * popup right after starting its action.
 */
package app.ui2;

import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AlertController.AlertParams;
import app.tasks.TextJoiner;
import app.ui.CancelListener;
import com.solnera.vradio.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class PopupMenuClickListener implements View.OnClickListener {
    public final TitlesCollectionFragment owner;
    public final PopupWindow popup;
    public final int mode;

    public PopupMenuClickListener(TitlesCollectionFragment titlesCollectionFragment, PopupWindow popupWindow, int i) {
        this.mode = i;
        this.owner = titlesCollectionFragment;
        this.popup = popupWindow;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ((TitlesCollectionFragment) this.owner).enterSelectionMode();
                ((PopupWindow) this.popup).dismiss();
                return;
            case 1:
                final TitlesCollectionFragment titlesCollectionFragment = (TitlesCollectionFragment) this.owner;
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(view.getContext());
                alertDialogBuilder.setMessage(R.string.clear_titles_confirm);
                // Yes goes to DialogConfirmListener mode 1 with the fragment.
                alertDialogBuilder.setPositiveButton(R.string.action_yes, new DialogConfirmListener(titlesCollectionFragment, 1));
                alertDialogBuilder.setNegativeButton(new CancelListener(5));
                ((AlertParams) alertDialogBuilder.params).cancelable = true;
                // The dialog is shown first and the popup is dismissed straight after, without
                // waiting for an answer.
                alertDialogBuilder.create().show();
                ((PopupWindow) this.popup).dismiss();
                return;
            case 2:
                ((TitlesCollectionFragment) this.owner).pickAnyLauncher.launch(new String[]{"*/*"});
                ((PopupWindow) this.popup).dismiss();
                return;
            // Mode 3 and any unmatched value: the suggested file name is "titles-", then the
            // current day as year-month-day formatted in the default locale, then ".json".
            default:
                TitlesCollectionFragment titlesCollectionFragment2 = (TitlesCollectionFragment) this.owner;
                titlesCollectionFragment2.pickJsonLauncher.launch(TextJoiner.concat3("titles-", new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().getTime()), ".json"));
                ((PopupWindow) this.popup).dismiss();
                return;
        }
    }
}
