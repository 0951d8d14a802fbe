/*
 * Handles a tap on one tile of an item list's options popup, the work chosen by the action number
 * given at construction. Every branch dismisses the popup, and most then open an editor, dialog,
 * file launcher or another fragment through the owning ItemListFragment.
 */
package app.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.solnera.vradio.MainActivity;
import com.solnera.vradio.R;

import app.playback2.Screen;
import app.ui.CancelListener;
import app.work.FolderItemSource;
import app.playback.handler.f_2;
import i1.s_2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class MenuTileClickListener implements View.OnClickListener {

    /**
     * Values 0 to 6 pick the cases below; any other value falls to the song picker branch.
     */
    public final int action;
    public final ItemListFragment fragment;
    public final PopupWindow popup;

    public MenuTileClickListener(ItemListFragment itemListFragment, PopupWindow popupWindow, int i) {
        this.action = i;
        this.fragment = itemListFragment;
        this.popup = popupWindow;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        ItemListFragment itemListFragment = this.fragment;
        switch (i) {
            case 0:
                this.popup.dismiss();
                MainActivity mainActivity = (MainActivity) itemListFragment.Q();
                // The fragment's path fills the second argument on the UserStations screen and the
                // third on Favorites; on any other screen both are null.
                mainActivity.editStation(null, itemListFragment.fragmentType == Screen.UserStations ? itemListFragment.path : null, itemListFragment.fragmentType == Screen.Favorites ? itemListFragment.path : null);
                return;
            case 1:
                Context context = view.getContext();
                s_2 alertDialogBuilder = new s_2(context);
                alertDialogBuilder.f(R.string.renameDialogTitle);
                ((f_2) alertDialogBuilder.o).k = true;
                f_2 alertParams = (f_2) alertDialogBuilder.o;
                ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.edit_text_box, (ViewGroup) null);
                alertParams.p = viewGroup;
                EditText editText = (EditText) viewGroup.findViewById(R.id.editText);
                // The new folder is made by ConfirmDialogListener, which reads its name from
                // editText when it is confirmed.
                alertDialogBuilder.e(R.string.rename, new ConfirmDialogListener(itemListFragment, editText, context));
                // This dialog goes to replaceResource rather than being shown here, unlike the
                // delete dialog below, which is shown at once.
                itemListFragment.replaceResource(alertDialogBuilder.a());
                this.popup.dismiss();
                return;
            case 2:
                itemListFragment.showSearch();
                this.popup.dismiss();
                return;
            case 3:
                Context context2 = view.getContext();
                s_2 alertDialogBuilder2 = new s_2(context2);
                // Favorites gets the favorites wording, every other screen the user stations
                // wording; Yes runs DialogConfirmListener mode 0.
                alertDialogBuilder2.b(itemListFragment.fragmentType == Screen.Favorites ? R.string.deleteFavoritesConfirm : R.string.deleteUserStationsConfirm);
                alertDialogBuilder2.e(R.string.yes, new DialogConfirmListener(itemListFragment, 0));
                alertDialogBuilder2.d(new CancelListener(5));
                ((f_2) alertDialogBuilder2.o).k = true;
                alertDialogBuilder2.a().show();
                this.popup.dismiss();
                return;
            case 4:
                MainActivity mainActivity2 = (MainActivity) itemListFragment.Q();
                mainActivity2.showFragment(new SyncSettingsFragment());
                this.popup.dismiss();
                return;
            case 5:
                itemListFragment.openLauncher.a(new String[]{"*/*"});
                this.popup.dismiss();
                return;
            case 6:
                // The suggested name is "favorites-" plus today's date in yyyy-MM-dd form and
                // ".json", the prefix being the same on every screen.
                String str = "favorites-" + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().getTime()) + ".json";
                itemListFragment.saveLauncher.a(str);
                this.popup.dismiss();
                return;
            default:
                // Reached for action 7, used by the options popup's Favorites-only tile, and for
                // any unknown number.
                this.popup.dismiss();
                ((MainActivity) itemListFragment.Q()).showFragment(new SongPickerFragment(4, new FolderItemSource(view.getContext(), itemListFragment.path)));
                return;
        }
    }
}
