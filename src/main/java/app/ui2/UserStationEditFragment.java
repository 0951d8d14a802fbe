/*
 * Provides a form for adding a user station or editing an existing one, chosen by the
 * userStationId argument. A negative id loads that station and fills the fields, and any other id
 * leaves the form blank for a new station. Optional path lists from the arguments are kept in
 * fields. The form's views are handed to StationSaveListener, which the save button uses. Extra
 * stream URLs live as rows in layout_streamList, built by addEditRow, and validateUrl checks a URL
 * field and returns null after warning the user when it is empty. dataObserver is registered with
 * the activity in j0, and its callbacks are cancelled in k0.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.media.effects.StringUtils;
import app.model.AudioInfo;
import app.model.Station2;
import app.playback.StationRepository;
import app.playback2.Screen;
import app.ui.ActionClickListener;
import app.ui.BufferedInput;
import app.ui.DataChangeObserver;
import app.station.db.DeviceProtectedPreferences;
import app.prefs.Prefs;
import ui.documents.DefaultContract;

import java.util.ArrayList;

public final class UserStationEditFragment extends InsetFragment {
    public final DataChangeObserver dataObserver = new DataChangeObserver(this, 4);
    public final androidx.fragment.app.q_2 launcher;

    /**
     * Path lists from the arguments, left null when the matching key is absent.
     */
    public ArrayList userStationPath = null;
    public ArrayList favoritePath = null;
    /**
     * Null means a new station is being added; j0 sets it only for a negative userStationId.
     */
    public Station2 station = null;
    /**
     * Stored station image; null when there is none, which also hides the revert button.
     */
    public Bitmap artwork = null;
    public boolean imageChanged = false;

    public UserStationEditFragment() {
        super();

        // Registered while the fragment is being constructed
        launcher = (androidx.fragment.app.q_2) u0(new BufferedInput(this, 3), new DefaultContract(3));
    }

    @Override
    public Screen getScreen() {
        return Screen.UserStationEdit;
    }

    @Override
    public int getPaddingViewId() {
        return com.solnera.vradio.R.id.station_edit_scroll;
    }

    @Override
    public String getKey() {
        Bundle args = s;
        // Missing arguments or a missing key give id 0 and so the key "0"; an id of -5 gives "-5".
        int id = args != null ? args.getInt("userStationId", 0) : 0;
        return String.valueOf(id);
    }

    @Override
    public String getTitle(Context context) {
        Bundle args = s;
        int id = args != null ? args.getInt("userStationId", 0) : 0;
        // Negative ids mean an existing station and get the edit title; 0 and positive ids get the
        // add title.
        return context.getString(id < 0 ? com.solnera.vradio.R.string.edit_station : com.solnera.vradio.R.string.add_station);
    }

    @Override
    public void k0() {
        mCalled = true;
        dataObserver.cancelCallbacks();
    }

    @Override
    public View j0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();

        if (s != null) {
            int id = s.containsKey("userStationId") ? s.getInt("userStationId", 0) : 0;

            if (id < 0) {
                // Negative ids refer to existing user stations and are looked up in the
                // repository.
                station = StationRepository.getInstance(context).getStation(context, id);
            }

            if (s.containsKey("pathListInUserStations")) {
                userStationPath = s.getStringArrayList("pathListInUserStations");
            }

            if (s.containsKey("pathListInFavorites")) {
                favoritePath = s.getStringArrayList("pathListInFavorites");
            }
        }

        ViewGroup root = (ViewGroup) inflater.inflate(com.solnera.vradio.R.layout.station_edit_2, container, false);
        View bottomBar = inflater.inflate(com.solnera.vradio.R.layout.station_edit_bottom_1, root, false);

        // The bottom bar is inflated without attaching and then added last, so it follows the
        // root's existing children.
        root.addView(bottomBar);

        applyInsets(root);

        final EditText nameEdit = root.findViewById(com.solnera.vradio.R.id.name_edit);
        final EditText urlEdit = root.findViewById(com.solnera.vradio.R.id.url_edit);
        final EditText webEdit = root.findViewById(com.solnera.vradio.R.id.web_edit);
        final ViewGroup additionalStreams = root.findViewById(com.solnera.vradio.R.id.layout_streamList);
        final ImageView imageView = root.findViewById(com.solnera.vradio.R.id.station_icon);
        final ImageView revertImage = root.findViewById(com.solnera.vradio.R.id.station_icon_revert);
        final EditText streamTitleEdit = root.findViewById(com.solnera.vradio.R.id.stream_title_edit);
        final CheckBox favoriteCheck = root.findViewById(com.solnera.vradio.R.id.favorite_check);
        final View saveButton = root.findViewById(com.solnera.vradio.R.id.save_button);

        // Every text field wraps instead of scrolling sideways and has no line limit, so long
        // names and URLs stay fully visible.
        nameEdit.setHorizontallyScrolling(false);
        nameEdit.setMaxLines(Integer.MAX_VALUE);

        urlEdit.setHorizontallyScrolling(false);
        urlEdit.setMaxLines(Integer.MAX_VALUE);

        webEdit.setHorizontallyScrolling(false);
        webEdit.setMaxLines(Integer.MAX_VALUE);

        streamTitleEdit.setHorizontallyScrolling(false);
        streamTitleEdit.setMaxLines(Integer.MAX_VALUE);

        final DeviceProtectedPreferences settings = Prefs.getSettings(context);

        // Adding to favorites is only offered for a new station
        favoriteCheck.setVisibility(station == null ? View.VISIBLE : View.GONE);
        // Starts checked when the preference has never been set.
        favoriteCheck.setChecked(settings.preferences.getBoolean("addUserStationToFavorites", true));

        // Edit mode?
        if (station != null) {
            nameEdit.setText(station.name);
            // The first stream fills both the main URL field and the title field; this branch
            // needs at least one stream, since get(0) would throw on an empty list.
            urlEdit.setText(((AudioInfo) station.streams.get(0)).payloadText());

            // Streams from index 1 on become extra rows, in their original order.
            for (int i = 1; i < station.streams.size(); i++) {
                addEditRow(additionalStreams, inflater, ((AudioInfo) station.streams.get(i)).payloadText());
            }

            webEdit.setText(station.website);
            artwork = station.loadImage(context);
            // Without a stored image a bitmap drawn from the name is shown, but artwork stays
            // null, so the revert button below stays hidden.
            imageView.setImageBitmap(artwork != null ? artwork : Station2.createTextBitmap(station.name));
            streamTitleEdit.setText(((AudioInfo) station.streams.get(0)).title);
        }

        nameEdit.addTextChangedListener(new SearchTextWatcher(this, imageView, 1));

        root.findViewById(com.solnera.vradio.R.id.add_link_stream).setOnClickListener(new ButtonClickListener2(this, 9, additionalStreams));
        imageView.setOnClickListener(new ActionClickListener(this, 20));

        revertImage.setVisibility(artwork != null ? View.VISIBLE : View.GONE);
        revertImage.setOnClickListener(new ActionClickListener3(this, imageView, nameEdit, revertImage, 4));

        saveButton.setOnClickListener(new StationSaveListener(this, context, favoriteCheck, nameEdit, webEdit, urlEdit, additionalStreams, streamTitleEdit));

        // Register the observer with the activity
        v0().y().a(v0(), dataObserver);

        return root;
    }

    public static void addEditRow(ViewGroup container, LayoutInflater inflater, String value) {
        // Inflated without attaching so the row can be filled before addView appends it after any
        // existing rows.
        ViewGroup row = (ViewGroup) inflater.inflate(com.solnera.vradio.R.layout.station_edit_4, container, false);
        EditText edit = row.findViewById(com.solnera.vradio.R.id.stream_edit);
        edit.setHorizontallyScrolling(false);
        edit.setMaxLines(Integer.MAX_VALUE);
        edit.setText(value);

        row.findViewById(com.solnera.vradio.R.id.remove_button).setOnClickListener(new ButtonClickListener2(container, 10, row));
        container.addView(row);
    }

    public static String validateUrl(Context context, TextView urlField) {
        String url = urlField.getText().toString();

        // An empty field shows a toast, moves focus to that field and returns null; callers must
        // treat null as a failed check.
        if (StringUtils.isEmpty(url)) {
            Toast.makeText(context, com.solnera.vradio.R.string.enter_url, Toast.LENGTH_SHORT).show();
            urlField.requestFocus();
            return null;
        }

        return url.contains("://") ? url : "http://" + url;
    }
}
