/*
 * Handles clicks for a RecordingsFragment, with the branch chosen by the action code fixed at
 * construction. Code 0 builds a focusable sort popup of three tiles tagged 1 to 3. All three tiles
 * share one ActionClickListener4, which also holds the popup and the tile list. The tile matching
 * the fragment's sortStyle is checked, and the popup is passed to replaceResource. Code 1 builds
 * an input dialog whose OK button gets a DialogClickListener holding the text field, code 2 starts
 * the media permission request, and any other code navigates up.
 */
package app.ui2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solnera.vradio.R;

import java.util.ArrayList;

import ui.TileView;

public final class ActionClickListener5 implements View.OnClickListener {

    /**
     * Set at construction and never changed; onClick switches on it, so one class can serve
     * several buttons.
     */
    public final int action;
    public final RecordingsFragment owner;

    public ActionClickListener5(@NonNull final RecordingsFragment fragment, final int action) {
        this.action = action;
        this.owner = fragment;
    }

    @Override
    public final void onClick(final View view) {
        @NonNull final RecordingsFragment owner = this.owner;

        switch (this.action) {

            case 0: {
                // Sort menu as a popup of checkable tiles
                final LayoutInflater inflater = LayoutInflater.from(view.getContext());
                final View popupView = inflater.inflate(R.layout.popup_sort, null, false);
                // The last argument makes the popup focusable, which lets requestFocus below move
                // focus onto the checked tile.
                final PopupWindow popup = new PopupWindow(popupView,
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                final ViewGroup tileContainer = popupView.findViewById(R.id.tile_container);
                // Filled in the order the tiles are added, so index 0 is the tag-1 tile; the same
                // list object is handed to the listener before it is filled.
                final ArrayList<TileView> tiles = new ArrayList<>(7);
                final ActionClickListener4 listener = new ActionClickListener4(owner, popup, tiles, 5);

                final TileView keyTile = (TileView) inflater.inflate(R.layout.tile, tileContainer, false);
                keyTile.setTag(1);
                keyTile.setOnClickListener(listener);
                final ImageView keyIcon = (ImageView) keyTile.findViewById(R.id.tile_icon);
                final TextView keyLabel = (TextView) keyTile.findViewById(R.id.tile_label);
                keyIcon.setImageResource(R.drawable.ic_sort_by_key);
                keyLabel.setText(R.string.recordings_by_key);
                tileContainer.addView(keyTile);
                tiles.add(keyTile);

                final TileView alphabetTile = (TileView) inflater.inflate(R.layout.tile, tileContainer, false);
                alphabetTile.setTag(2);
                alphabetTile.setOnClickListener(listener);
                final ImageView alphabetIcon = (ImageView) alphabetTile.findViewById(R.id.tile_icon);
                final TextView alphabetLabel = (TextView) alphabetTile.findViewById(R.id.tile_label);
                alphabetIcon.setImageResource(R.drawable.ic_sort_by_alphabet);
                alphabetLabel.setText(R.string.entity_a_z);
                tileContainer.addView(alphabetTile);
                tiles.add(alphabetTile);

                final TileView dateTile = (TileView) inflater.inflate(R.layout.tile, tileContainer, false);
                dateTile.setTag(3);
                dateTile.setOnClickListener(listener);
                final ImageView dateIcon = (ImageView) dateTile.findViewById(R.id.tile_icon);
                final TextView dateLabel = (TextView) dateTile.findViewById(R.id.tile_label);
                dateIcon.setImageResource(R.drawable.ic_sort_by_date);
                dateLabel.setText(R.string.by_date);
                tileContainer.addView(dateTile);
                tiles.add(dateTile);

                final int sortStyle = owner.sortStyle;
                for (int index = 0; index < tiles.size(); index++) {
                    // The tag is an Integer and sortStyle is boxed to Integer, so equals compares
                    // values. For example, sortStyle 2 stops at index 1 and checks the alphabet
                    // tile, while a value outside 1 to 3 leaves every tile unchecked and focus
                    // unmoved.
                    if (tiles.get(index).getTag().equals(sortStyle)) {
                        tiles.get(index).setChecked(true);
                        tiles.get(index).requestFocus();
                        break;
                    }
                }
                popupView.findViewById(R.id.subtitle).setVisibility(View.GONE);
                // A background drawable together with setOutsideTouchable lets a touch outside the
                // popup dismiss it.
                popup.setBackgroundDrawable(new ColorDrawable());
                popup.setOutsideTouchable(true);
                owner.replaceResource(popup);
                break;
            }

            case 1: {
                final Context context = owner.S();
                // When S() returns null no dialog is built and the click does nothing.
                if (context != null) {
                    final i1.s_2 builder = new i1.s_2(context);
                    builder.f(R.string.input_title);
                    final i.f_2 params = (i.f_2) builder.o;
                    params.k = true;
                    // The dialog layout is inflated without a parent and stored in params.p. The
                    // field with id input is taken from it, so the OK handler works on the same
                    // EditText instance.
                    final EditText input = (EditText) (params.p = (ViewGroup) LayoutInflater.from(context)
                            .inflate(R.layout.dialog_input, null)).findViewById(R.id.input);
                    builder.e(R.string.ok, new DialogClickListener(owner, 4, input));
                    owner.replaceResource(builder.a());
                }
                break;
            }

            case 2:
                owner.permissionLauncher.a(RecordingsFragment.MEDIA_PERMISSION);
                break;

            // Every action other than 0, 1 and 2 lands here, so an unexpected code navigates up
            // rather than being ignored.
            default:
                owner.navigateUp();
                break;
        }
    }
}
