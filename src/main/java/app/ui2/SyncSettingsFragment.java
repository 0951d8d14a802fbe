/*
 * Full-screen account sync dialog. onCreateView inflates a base layout, then clears it and fills
 * the same root with either the signed-in screen, when the preferences contain the oaat key, or
 * the sign-in screen. The fragment adds itself to StationSync.pendingSyncs each time its view is
 * built and removes itself in onDestroyView. onSyncStatusChanged swaps the progress indicator and
 * the sync button according to StationSync.syncing. Buttons are wired to listener classes that
 * receive this fragment or the root plus a mode number.
 */
package app.ui2;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.ArrayList;

import app.playback.AccountHelper;
import app.playback.StationSync;
import app.service.ServiceCallback;
import app.ui.DefaultClickListener;
import app.ui.TaskRunner;
import app.prefs.Prefs;
import com.solnera.vradio.MainActivity;

public final class SyncSettingsFragment extends FullscreenBaseFragment implements ServiceCallback {

    /**
     * The gradient runs from top right to bottom left between two fixed opaque colours, and each
     * call creates a new drawable.
     */
    public static void applyGradientBackground(View view) {
        view.setBackground(new GradientDrawable(
                GradientDrawable.Orientation.TR_BL,
                new int[]{0xFF042030, 0xFF021027}));
    }

    /**
     * mutate gives this bar its own drawable state, so the MULTIPLY colour filter does not spread
     * to other views that share the same drawable.
     */
    public static void tintProgressBar(View view) {
        ((ProgressBar) view.findViewById(R.id.signing_in_progress))
                .getIndeterminateDrawable().mutate()
                .setColorFilter(E.g.b(view.getContext(), R.color.progressIndeterminate),
                        PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Walks the tree depth first and toggles only leaf views. Containers keep their own state, and
     * any leaf with the settings_btn id is left as it is.
     */
    public static void setChildrenEnabled(ViewGroup group, boolean enabled) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                setChildrenEnabled((ViewGroup) child, enabled);
            } else if (child.getId() != R.id.settings_btn) {
                child.setEnabled(enabled);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new SettingsDialog(this, getContext(), p0, 6);
    }

    // Shows the progress indicator or the sync button depending on the sync state.
    @Override
    public void onSyncStatusChanged(Context context) {
        // Returns early when the fragment has no view.
        View view = getView();
        if (view == null) {
            return;
        }
        boolean syncing = StationSync.syncing;
        View progressView = view.findViewById(R.id.sync_in_progress);
        // Each lookup is null-checked, so a layout without one of these ids is simply left
        // unchanged.
        if (progressView != null) {
            // INVISIBLE rather than GONE keeps the space of both views, so the layout does not
            // shift when they swap.
            progressView.setVisibility(syncing ? View.VISIBLE : View.INVISIBLE);
        }
        View syncBtn = view.findViewById(R.id.sync_btn);
        if (syncBtn != null) {
            syncBtn.setVisibility(syncing ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.frag_sync_settings, container, false);
        Context context = inflater.getContext();

        ArrayList callbacks = AccountHelper.callbacks;
        // The signed-in state depends only on whether the oaat key exists, not on its value.
        boolean signedIn = Prefs.get(context).prefs.contains("oaat");

        if (signedIn) {
            O0.t_2.a(root, new O0.h_2(1));
            Context ctx = root.getContext();
            // The base layout's children are discarded and the account layout is inflated into the
            // same root, which is the view returned.
            root.removeAllViews();
            LayoutInflater.from(ctx).inflate(R.layout.frag_signed_in_account, root);
            applyPadding(root);
            applyGradientBackground(root.getChildAt(0));

            // This screen uses ClickDelegate mode 0, while the signed-out screen uses mode 3.
            root.findViewById(R.id.settings_btn).setOnClickListener(new ClickDelegate(this, 0));

            TextView emailText = (TextView) root.findViewById(R.id.signed_in_email);
            emailText.setText(ctx.getResources().getString(R.string.signed_in_email,
                    Prefs.get(root.getContext()).prefs.getString("accountEmail", null)));

            tintProgressBar(root);

            // 0 means no sync time is stored, and the label is then GONE instead of showing a
            // date.
            long lastSyncTime = Prefs.get(ctx).prefs.getLong("lastSynctime", 0L);
            TextView syncTimeText = (TextView) root.findViewById(R.id.last_sync_time);
            if (lastSyncTime != 0L) {
                // Style 3 is DateFormat.SHORT for both date and time, in the default locale.
                DateFormat df = DateFormat.getDateTimeInstance(3, 3);
                syncTimeText.setText(ctx.getResources()
                        .getString(R.string.last_synced_at, df.format(lastSyncTime)));
            }
            syncTimeText.setVisibility(lastSyncTime != 0L ? View.VISIBLE : View.GONE);

            // Sets the initial state the same way onSyncStatusChanged does, and that callback
            // keeps it current afterwards.
            boolean syncing = StationSync.syncing;
            root.findViewById(R.id.sync_in_progress).setVisibility(syncing ? View.VISIBLE : View.INVISIBLE);
            View syncBtn = root.findViewById(R.id.sync_btn);
            syncBtn.setVisibility(syncing ? View.INVISIBLE : View.VISIBLE);
            syncBtn.setOnClickListener(new ActionClickListener4(this, ctx, syncTimeText));

            root.findViewById(R.id.sign_out_btn).setOnClickListener(new AuthClickListener(this, root, 4));
        } else {
            buildSignedOutView(root);
        }

        // getDialog() is dereferenced without a check, so the view must be created while the
        // fragment is shown as a dialog.
        Window window = getDialog().getWindow();
        // 16 is SOFT_INPUT_ADJUST_RESIZE, so the window resizes when the keyboard opens.
        window.setSoftInputMode(16);
        window.setWindowAnimations(R.style.Animation);
        applyFullscreen(root, window, false);

        // Added on every view creation and paired with the removal in onDestroyView.
        StationSync.pendingSyncs.add(this);
        return root;
    }

    public void buildSignedOutView(ViewGroup root) {
        // Same clear-and-reinflate steps as the signed-in branch, using the sign-in layout.
        O0.t_2.a(root, new O0.h_2(1));
        root.removeAllViews();
        LayoutInflater.from(root.getContext()).inflate(R.layout.frag_sign_in_to_account, root);
        applyPadding(root);
        applyGradientBackground(root.getChildAt(0));

        root.findViewById(R.id.settings_btn).setOnClickListener(new ClickDelegate(this, 3));

        final EditText codeInput = (EditText) root.findViewById(R.id.sync_code);
        codeInput.setOnEditorActionListener(new EditorActionListener(root, 2));

        tintProgressBar(root);
        root.findViewById(R.id.sign_in_btn).setOnClickListener(new AuthClickListener(this, root, 5));
        root.findViewById(R.id.redirect_btn).setOnClickListener(new AuthClickListener(this, root, 6));
        root.findViewById(R.id.create_account_btn).setOnClickListener(new AuthClickListener(this, root, 7));
        // These two links use DefaultClickListener with their own modes and do not get the
        // fragment.
        root.findViewById(R.id.privacy_policy).setOnClickListener(new DefaultClickListener(8));
        root.findViewById(R.id.help_check_email).setOnClickListener(new DefaultClickListener(9));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the add in onCreateView, so the list stops holding this fragment once its
        // view is destroyed.
        StationSync.pendingSyncs.remove(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Also relies on a non-null dialog.
        Prefs.applyConfiguration(requireContext(), getDialog().getWindow(), newConfig);
    }

    @Override
    public void bindContent(View view) {
    }

    /**
     * Called on the request thread once the tokens are saved: the screen is opened again on the
     * main thread, now showing the signed-in account.
     */
    public void onLoginSucceeded() {
        new Handler(Looper.getMainLooper()).post(() -> {
            MainActivity activity = (MainActivity) Q();
            // Nothing runs unless both T and the activity are non-null when the posted task
            // executes.
            if (T != null && activity != null) {
                D0();
                // The removal runs first, or showFragment drops the new screen as a second one.
                activity.J().z(true);
                activity.showFragment(new SyncSettingsFragment());
            }
        });
    }

    public void postMessageOnUiThread(String message) {
        // The message is handed to TaskRunner mode 7 and posted to the main looper, so callers on
        // other threads never touch views directly.
        new Handler(Looper.getMainLooper()).post(new TaskRunner(this, 7, message));
    }
}
