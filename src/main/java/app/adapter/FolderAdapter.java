/*
 * Shows the entries of a recordings folder, each an AudioFile that is either a folder or a file.
 * g() styles each row by that kind. It attaches an ActionClickListener to the menu button (action
 * 0) and to the row (action 1), plus a long-click handler. The listeners read items, isRootFolder
 * and fragment back from this adapter when tapped, so those fields must match the folder on
 * screen.
 */
package app.adapter;

import D0.O_2;
import D0.q0;

import app.model.AudioFile;
import app.ui2.LongClickHandler;
import app.ui2.RecordingsFragment;
import androidx.core.content.ContextCompat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import com.solnera.vradio.R;

public final class FolderAdapter extends O_2 {

    public ArrayList items;

    public final Context context;

    /**
     * ActionClickListener reads this when it builds the menu: in the root folder, the move entry
     * does not need another folder in the list.
     */
    public boolean isRootFolder;

    public final RecordingsFragment fragment;

    public FolderAdapter(Context context, ArrayList items, boolean isRootFolder, RecordingsFragment fragment) {
        this.items = items;
        this.context = context;
        this.isRootFolder = isRootFolder;
        this.fragment = fragment;
    }

    @Override
    public final int a() {
        return items.size();
    }

    @Override
    public final void g(q0 holder, int position) {
        FolderViewHolder folderHolder = (FolderViewHolder) holder;
        AudioFile item = (AudioFile) items.get(position);
        TextView nameView = folderHolder.nameView;
        // Folders hide the extension label and the detail line and get the folder icon and tint,
        // while files show both lines.
        nameView.setVisibility(item.isFolder() ? View.GONE : View.VISIBLE);
        ImageView iconView = folderHolder.iconView;
        iconView.setImageResource(item.isFolder() ? R.drawable.ic_folder : R.drawable.ic_audio_file);
        int colorRes = item.isFolder() ? R.color.folder_icon_tint : R.color.file_icon_tint;
        Context context = this.context;
        iconView.setColorFilter(ContextCompat.getColor(context, colorRes));
        nameView.setText(item.getUpperCaseExtension());
        folderHolder.subtitleView.setText(item.getNameWithoutExtension());
        TextView detailView = folderHolder.detailView;
        detailView.setVisibility(item.isFolder() ? View.GONE : View.VISIBLE);
        detailView.setText(item.getSubtitle(context));

        ActionClickListener menuClick = new ActionClickListener(this, item, 0);
        folderHolder.menuButton.setOnClickListener(menuClick);

        ActionClickListener itemClick = new ActionClickListener(this, item, 1);
        View itemView = folderHolder.a;
        itemView.setOnClickListener(itemClick);
        // New listeners are made on every bind, so a recycled row points at its current item.
        itemView.setOnLongClickListener(new LongClickHandler(folderHolder, 5));
    }

    @Override
    public final q0 h(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_folder, parent, false);
        return new FolderViewHolder(view);
    }
}
