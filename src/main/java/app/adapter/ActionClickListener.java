/*
 * Handles taps on a row of FolderAdapter. With action 0 it builds and shows a popup menu of file
 * actions for the row's AudioFile and hands the choice to a MultiActionHandler. With any other
 * action it opens the item. Opening a folder saves the RecordingsFragment's current location on
 * its stacks, moves the fragment into the child folder and reloads its entries. Opening a file
 * shows a FilePlaybackDialog through MainActivity.
 */
package app.adapter;

import android.content.Context;
import android.os.Build;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.documentfile.provider.DocumentFile;

import app.media.effects.StringUtils;
import app.model.AudioFile;
import app.tasks.TextJoiner;
import app.ui.MultiActionHandler;
import app.ui2.FilePlaybackDialog;
import app.ui2.RecordingsFragment;
import androidx.appcompat.widget.PopupMenu;

import com.solnera.vradio.MainActivity;
import com.solnera.vradio.R;

import java.util.ArrayList;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * 0 selects the popup menu and any other value opens the item; FolderAdapter passes 0 for the
     * menu button and 1 for the row itself.
     */
    public final int action;
    public final FolderAdapter owner;
    public final AudioFile item;

    public ActionClickListener(FolderAdapter owner, AudioFile item, int action) {
        this.action = action;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                PopupMenu menuHelper = new PopupMenu(v.getContext(), v);
                final MenuBuilder menu = (MenuBuilder) menuHelper.menu;
                // Open, play and share are offered only for files, and play only when kind is 1,
                // while rename and delete are always added; the ids 0 to 5 identify the choice for
                // the handler.
                if (!item.isFolder()) {
                    menu.add(Menu.NONE, 0, 0, R.string.menu_open);
                    if (item.kind == 1) {
                        menu.add(Menu.NONE, 1, 0, R.string.menu_play_file);
                    }
                    menu.add(Menu.NONE, 2, 0, R.string.share_title);
                }
                menu.add(Menu.NONE, 3, 0, R.string.menu_rename);
                if (item.file != null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Once the check above passes, move is always offered in the root folder.
                    // Elsewhere it is offered only when the list holds a folder other than this
                    // item, compared by reference, so a folder with no other folder beside it gets
                    // no move entry.
                    if (owner.isRootFolder) {
                        menu.add(Menu.NONE, 4, 0, R.string.menu_move_to_folder);
                    } else {
                        // Moving needs another folder in the list
                        for (AudioFile folder : (ArrayList<AudioFile>) owner.items) {
                            if (folder.isFolder() && folder != item) {
                                menu.add(Menu.NONE, 4, 0, R.string.menu_move_to_folder);
                                break;
                            }
                        }
                    }
                }
                menu.add(Menu.NONE, 5, 0, R.string.menu_delete);
                MultiActionHandler actionListener = new MultiActionHandler(owner, 7, item);
                menuHelper.listener = actionListener;
                menuHelper.show();
                return;
            }
            default: {
                RecordingsFragment fragment = owner.fragment;
                Context context = fragment.S();
                // When fragment.S() returns null the click does nothing.
                if (context != null) {
                    if (item.isFolder()) {
                        // Open the folder and remember where we came from
                        ArrayList folderNames = fragment.navigationLabels;
                        String name = item.name;
                        folderNames.add(name);
                        // The parent path, tree document and scroll state are saved before the
                        // fields are overwritten below, so the stacks hold the folder being left.
                        // The tree list gains a null entry when there is no tree document.
                        fragment.pathStack.push(fragment.currentPath);
                        fragment.treeUris.add(fragment.currentTreeDocument);
                        fragment.scrollStates.push(fragment.gridLayoutManager.k0());
                        DocumentFile currentDocument = fragment.currentTreeDocument;
                        fragment.currentTreeDocument = currentDocument == null ? null : StringUtils.findChildDocument(context, currentDocument, name, Boolean.TRUE);
                        String path = fragment.currentPath;
                        // A null path counts as empty: from "/Music" and name "Live" the new path
                        // is "/Music/Live", and from null it is "/Live".
                        fragment.currentPath = TextJoiner.concat3(path == null ? "" : path, "/", name);
                        fragment.reloadEntries(null);
                    } else {
                        MainActivity activity = (MainActivity) fragment.Q();
                        FilePlaybackDialog audioDialog = new FilePlaybackDialog(fragment.currentTreeDocument, item);
                        activity.showFragment(audioDialog);
                    }
                }
                return;
            }
        }
    }
}
