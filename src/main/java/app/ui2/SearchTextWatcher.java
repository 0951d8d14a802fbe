/*
 * Text watcher shared by two screens and chosen by mode: in mode 0 every finished edit reloads the
 * song picker's results, and in any other mode each change redraws the station editor's
 * placeholder image from the typed name.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.media.effects.StringUtils;
import app.model.Station2;
import app.model.StreamList;
import app.playback.StationRepository;

public final class SearchTextWatcher implements TextWatcher {
    // 0: search field of a SongPickerFragment (target is a Context), otherwise name field of a UserStationEditFragment (target is an ImageView)
    public final int mode;
    public final Fragment fragment;
    public final Object target;

    public SearchTextWatcher(Fragment fragment, Object target, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.target = target;
    }

    private void onEditableChanged(Editable s) {
    }

    private void onTextBeforeStub(int s, int start, int count, CharSequence after) {
    }

    private void onTextChangedStub(int s, int start, int before, CharSequence count) {
    }

    private void onTextDeleteStub(int s, int start, int before, CharSequence count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (mode) {
            case 0: {
                break;
            }
            default: {
                // Redraws only while the editor has no artwork, so a chosen image is not replaced
                // by the text bitmap.
                if (((UserStationEditFragment) fragment).artwork == null) {
                    Bitmap textBitmap = Station2.createTextBitmap(s.toString());
                    ((ImageView) target).setImageBitmap(textBitmap);
                }
                break;
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (mode) {
            case 0: {
                // A blank query shows the picker's unfiltered list from buildSongList; otherwise
                // results come from the repository search. target and fragment are cast by mode,
                // so a watcher built with the wrong pair throws ClassCastException.
                boolean blank = StringUtils.isBlank(s.toString());

                Context context = (Context) target;
                SongPickerFragment fragment = (SongPickerFragment) this.fragment;
                StreamList streamList = blank ? fragment.buildSongList(context) :
                        StationRepository.getInstance(context).searchStations(context, s.toString());

                fragment.resultAdapter.reload(3, streamList);
                fragment.resultAdapter.d();
            }
        }
    }
}
