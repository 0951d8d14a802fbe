/*
 * Builds the settings screen by hand. j0 parses R.xml.preferences and creates each tag's class by
 * reflection into the preferences list. It then wires the click handlers by key and shows the list
 * in a RecyclerView, whose rows come from buildRow and are filled by each Preference binding
 * itself. Each of the four launcher fields pairs a numbered SettingsActionHandler with a contract.
 * showPopup keeps at most one popup in optionsPopup. k0 dismisses that popup and undoes the
 * AccountHelper.callbacks registration made in j0, so every j0 must be matched by a k0.
 */
package app.ui2;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnera.vradio.MainActivity;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

import app.media.effects.StringUtils;
import app.playback.AccountHelper;
import app.playback2.Screen;
import ui.documents.CreateDocumentContract;
import ui.documents.DefaultContract;

/**
 * The settings screen: the preferences of R.xml.preferences as a list of rows. The rows that open
 * a popup, another screen or a file picker get their handlers here; the others store their value
 * under their key when clicked.
 */
public final class SettingsFragment extends InsetFragment {

    /** Asks for the storage permission before recordings go to shared storage (handler 2). */
    public final androidx.fragment.app.q_2 dirPickerLauncher = (androidx.fragment.app.q_2) u0(new SettingsActionHandler(this, 2), new DefaultContract(5));

    /** Picks the folder for the recordings (handler 3). */
    public final androidx.fragment.app.q_2 restoreFileLauncher = (androidx.fragment.app.q_2) u0(new SettingsActionHandler(this, 3), new DefaultContract(1));

    /** Opens a backup file to restore (handler 4). */
    public final androidx.fragment.app.q_2 backupDirLauncher = (androidx.fragment.app.q_2) u0(new SettingsActionHandler(this, 4), new DefaultContract(0));

    /** Creates the backup file (handler 5). */
    public final androidx.fragment.app.q_2 jsonFileLauncher = (androidx.fragment.app.q_2) u0(new SettingsActionHandler(this, 5),
            new CreateDocumentContract("application/json"));

    /**
     * Filled anew on every j0 in XML order, which is both the row order of the list and the order
     * E0 searches.
     */
    public final ArrayList<Preference> preferences = new ArrayList<>();

    /**
     * The popup now shown, or null; showPopup replaces it and k0 dismisses and clears it.
     */
    public PopupWindow optionsPopup = null;

    public int pendingCount = 0;

    public long pendingTimestamp = 0L;

    @Override
    public final Screen getScreen() {
        return Screen.Options;
    }

    @Override
    public final String getTitle(Context context) {
        return context.getString(com.solnera.vradio.R.string.title_settings);
    }

    /** findPreference */
    public final Preference E0(String key) {
        // Linear scan by key: with duplicate keys the first in XML order wins, and an unknown key
        // gives null, so every key wired in j0 must exist in the XML.
        for (Preference preference : preferences) {
            if (key.equals(preference.getKey())) {
                return preference;
            }
        }
        return null;
    }

    public final Preference findPreference(String key) {
        return E0(key);
    }

    /** Shows a popup over the list; only one is open at a time. */
    public final void showPopup(PopupWindow popup) {
        // The old popup is dismissed first so only one is ever open; passing the popup already
        // shown dismisses it and shows it again.
        if (optionsPopup != null) {
            StringUtils.dismissPopup(optionsPopup);
        }
        optionsPopup = popup;
        // Centred in the window, with no offset.
        popup.showAtLocation(T, android.view.Gravity.CENTER, 0, 0);
    }

    @Override
    public final View j0(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // j0 runs again whenever the view is recreated; without this clear, every row would appear
        // twice.
        preferences.clear();
        try (XmlResourceParser parser = context.getResources().getXml(com.solnera.vradio.R.xml.preferences)) {
            AttributeSet attrs = Xml.asAttributeSet(parser);
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Every start tag except the root becomes a preference, nested tags included, all
                // flattened into one list. The tag name must be a fully qualified class with a
                // (Context, AttributeSet) constructor.
                if (event == XmlPullParser.START_TAG && !"PreferenceScreen".equals(parser.getName())) {
                    preferences.add((Preference) Class.forName(parser.getName()).getConstructor(Context.class, AttributeSet.class)
                            .newInstance(context, attrs));
                }
            }
        } catch (Exception e) {
            // Any parse or reflection failure is rethrown unchecked, so the screen fails at once
            // rather than showing a partial list.
            throw new IllegalStateException(e);
        }
        // Each number selects the action that SettingsActionHandler runs for that row.
        E0("pref_key_version").setOnPreferenceClickListener(new SettingsActionHandler(this, 0));
        E0("pref_key_troubleshooting").setOnPreferenceClickListener(new SettingsActionHandler(this, 1));
        E0("pref_key_sync").setOnPreferenceClickListener(new SettingsActionHandler(this, 5));
        E0("pref_key_ads").setOnPreferenceClickListener(new SettingsActionHandler(this, 6));
        E0("pref_key_bluetooth").setOnPreferenceClickListener(new SettingsActionHandler(this, 7));
        E0("pref_key_export").setOnPreferenceClickListener(new SettingsActionHandler(this, 8));
        E0("pref_key_import").setOnPreferenceClickListener(new SettingsActionHandler(this, 9));
        Preference repeat = E0("pref_key_repeat_count");
        // These four rows open a dialog for the given preference, and the last argument picks
        // which dialog.
        repeat.setOnPreferenceClickListener(new PreferenceDialogListener(this, repeat, 0));
        Preference reconnection = E0("pref_key_reconnection_attempts");
        reconnection.setOnPreferenceClickListener(new PreferenceDialogListener(this, reconnection, 1));
        Preference recordings = E0("pref_key_save_recordings");
        recordings.setOnPreferenceClickListener(new PreferenceDialogListener(this, recordings, 2));
        Preference upnp = E0("pref_key_upnp_mode");
        upnp.setOnPreferenceClickListener(new PreferenceDialogListener(this, upnp, 3));

        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                return preferences.size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new PreferenceViewHolder(buildRow(parent.getContext()));
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                Preference item = preferences.get(position);
                // Rows are recycled, so the widget frame is emptied before a switch is added for
                // switch preferences; otherwise a switch left by another row could remain.
                ViewGroup widget = (ViewGroup) holder.itemView.findViewById(android.R.id.widget_frame);
                widget.removeAllViews();
                if (item instanceof androidx.preference.SwitchPreferenceCompat) {
                    android.widget.Switch box = new android.widget.Switch(widget.getContext());
                    // Not clickable, so taps go to the row and the preference's click handling,
                    // not to the switch.
                    box.setClickable(false);
                    widget.addView(box);
                }
                // bind fills the icon, title and summary through the android ids that buildRow
                // assigns.
                item.bind((PreferenceViewHolder) holder);
            }
        });
        // Registered on every j0 and removed in k0.
        AccountHelper.callbacks.add(this);
        return list;
    }

    @Override
    public final void k0() {
        // The fragment framework checks mCalled after this callback and throws if it was not set.
        mCalled = true;
        AccountHelper.callbacks.remove(this);
        if (optionsPopup != null) {
            StringUtils.dismissPopup(optionsPopup);
            // Cleared so a later showPopup does not dismiss the same popup a second time.
            optionsPopup = null;
        }
    }

    /** A preference row: icon, title over summary, and the frame for a switch. */
    static View buildRow(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setGravity(android.view.Gravity.CENTER_VERTICAL);
        ImageView icon = new ImageView(context);
        // The views use the framework ids that Preference binding looks up; a row without them
        // shows no text or icon.
        icon.setId(android.R.id.icon);
        row.addView(icon);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setId(android.R.id.title);
        title.setTextSize(16);
        texts.addView(title);
        TextView summary = new TextView(context);
        summary.setId(android.R.id.summary);
        texts.addView(summary);
        // Zero width with weight 1 lets the texts take all the space left between the icon and the
        // widget frame.
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        FrameLayout widget = new FrameLayout(context);
        widget.setId(android.R.id.widget_frame);
        row.addView(widget);
        return row;
    }
}
