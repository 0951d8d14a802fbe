/*
 * Turns a popup menu tap into a folder-picker dialog for one station. Both modes build the
 * candidate folders the same way. An optional node from buildItems goes in front of the list from
 * filterItems, and each node becomes one dialog label. Mode 0 uses the move title and hands picks
 * to ItemPickListener. Any other mode uses the choose-folder title and ActionClickListener2 with
 * code 5. The popup is dismissed just before the dialog is shown.
 */
package app.popup;

import app.ui2.ItemListFragment;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.widget.AppCompatPopupWindow;

import com.solnera.vradio.MainActivity;

import java.util.Iterator;
import java.util.List;

import androidx.appcompat.app.AlertDialog;
import app.model.Station2;
import app.model.TreeNode;
import androidx.appcompat.app.AlertController.AlertParams;
import app.ui2.ActionClickListener2;
import com.solnera.vradio.R;

public final class ChoiceDialogListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Station2 item;
    /**
     * Selects the branch in onClick: 0 builds the move dialog, and any other value builds the
     * choose-folder dialog.
     */
    public final int mode;
    public final List list;
    public final AppCompatPopupWindow popup;
    public final ItemListFragment repo;

    public ChoiceDialogListener(AppCompatPopupWindow popup, ItemListFragment itemListFragment, MainActivity mainActivity, List list, Station2 station2, int i) {
        this.mode = i;
        this.popup = popup;
        this.repo = itemListFragment;
        this.activity = mainActivity;
        this.list = list;
        this.item = station2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ItemListFragment itemListFragment = this.repo;
                MainActivity mainActivity = this.activity;
                List list = this.list;
                // buildItems may return null, and then no extra entry is prepended. filterItems
                // must return a list that accepts add at index 0.
                TreeNode buildItems = itemListFragment.buildItems(mainActivity, list);
                List filterItems = itemListFragment.filterItems(mainActivity, list, null);
                if (buildItems != null) {
                    filterItems.add(0, buildItems);
                }
                int size = filterItems.size();
                CharSequence[] charSequenceArr = new CharSequence[size];
                Iterator it = filterItems.iterator();
                int i = 0;
                while (it.hasNext()) {
                    // With a built node and filtered nodes tagged A and B, the labels are the
                    // folder_root string, A and B. Without a built node they are just A and B, so
                    // index 0 keeps its own tag.
                    TreeNode treeNode = (TreeNode) it.next();
                    // The prepended entry gets its own label
                    charSequenceArr[i] = (i != 0 || buildItems == null) ? treeNode.tag : mainActivity.getString(R.string.folder_root);
                    i++;
                }
                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(view.getContext());
                alertDialogBuilder.setTitle(R.string.move_to_title);
                ((AlertParams) alertDialogBuilder.params).cancelable = true;
                // The listener gets the same filterItems list the labels were built from, so the
                // index the dialog reports points at the matching node.
                ItemPickListener itemPickListener = new ItemPickListener(this.repo, this.activity, this.item, this.list, filterItems);
                AlertParams alertParams = (AlertParams) alertDialogBuilder.params;
                alertParams.items = charSequenceArr;
                alertParams.onClickListener = itemPickListener;
                Dialog dialog = alertDialogBuilder.create();
                this.popup.dismiss();
                dialog.show();
                return;
            default:
                ItemListFragment itemListFragment2 = this.repo;
                MainActivity mainActivity2 = this.activity;
                List list2 = this.list;
                TreeNode buildItems2 = itemListFragment2.buildItems(mainActivity2, list2);
                List filterItems2 = itemListFragment2.filterItems(mainActivity2, list2, null);
                if (buildItems2 != null) {
                    filterItems2.add(0, buildItems2);
                }
                int size2 = filterItems2.size();
                CharSequence[] charSequenceArr2 = new CharSequence[size2];
                Iterator it2 = filterItems2.iterator();
                int i2 = 0;
                while (it2.hasNext()) {
                    TreeNode treeNode2 = (TreeNode) it2.next();
                    charSequenceArr2[i2] = (i2 != 0 || buildItems2 == null) ? treeNode2.tag : mainActivity2.getString(R.string.folder_root);
                    i2++;
                }
                final AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(view.getContext());
                alertDialogBuilder2.setTitle(R.string.choose_folder_title);
                ((AlertParams) alertDialogBuilder2.params).cancelable = true;
                // Code 5 picks the ActionClickListener2 behaviour for this picker. It receives
                // filterItems2, not the original list that ItemPickListener gets.
                ActionClickListener2 actionClickListener2 = new ActionClickListener2(this.repo, this.activity, this.item, filterItems2, 5);
                AlertParams alertParams2 = (AlertParams) alertDialogBuilder2.params;
                alertParams2.items = charSequenceArr2;
                alertParams2.onClickListener = actionClickListener2;
                Dialog dialog2 = alertDialogBuilder2.create();
                this.popup.dismiss();
                dialog2.show();
                return;
        }
    }
}
