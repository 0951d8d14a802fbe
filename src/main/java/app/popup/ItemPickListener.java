/*
 * Handles a pick in the move-to dialog. It moves the held station into the chosen folder node
 * through ItemListFragment.moveItem and reports the result with a toast.
 */
package app.popup;

import app.ui2.ItemListFragment;

import android.content.DialogInterface;
import android.widget.Toast;

import com.solnera.vradio.MainActivity;

import java.util.List;

import app.model.Station2;
import app.model.TreeNode;
import app.playback.AdTimer;
import com.solnera.vradio.R;

public final class ItemPickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    /**
     * Holds the nodes in the order their labels were shown, so a dialog index selects the matching
     * node.
     */
    public final List choices;
    public final Station2 item;
    public final List list;
    public final ItemListFragment repo;

    public ItemPickListener(ItemListFragment itemListFragment, MainActivity mainActivity, Station2 station2, List list, List list2) {
        this.repo = itemListFragment;
        this.activity = mainActivity;
        this.item = station2;
        this.list = list;
        this.choices = list2;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // i comes from the dialog's item list, so it stays within 0..size-1 of the list the labels
        // were built from.
        TreeNode treeNode = (TreeNode) this.choices.get(i);
        Station2 station2 = this.item;
        List list = this.list;
        ItemListFragment itemListFragment = this.repo;
        MainActivity mainActivity = this.activity;
        int message;
        // moveItem returns true when the station was moved into the folder, and only that case is
        // reported to AdTimer. Either outcome shows a long toast.
        if (itemListFragment.moveItem(mainActivity, station2, list, treeNode)) {
            AdTimer.tickActivities(1, true);
            message = R.string.item_added;
        } else {
            message = R.string.item_removed;
        }
        Toast.makeText(mainActivity, message, 1).show();
    }
}
