/*
 * A single click handler whose constructor fixes a target object and a kind number; onClick
 * switches on kind and casts target to the type that branch expects, so a mismatched pair throws
 * ClassCastException on click. Branches open song pickers or now-playing screens, build add
 * dialogs with a unique default title, build sort-by popups whose tiles carry sort codes as tags,
 * reset the now-playing shortcut tiles, run the consent form flow, show an undo snackbar after
 * clearing recent stations, flip row switches, and clear or unmask text fields. markAndNotify
 * holds BillingSupport.lock while it marks a key, starts a loader thread and reloads pages of
 * every registered popular list.
 */
package app.ui;

import app.consent.ConsentCache;
import app.consent.ConsentCallback;
import app.consent.ConsentExecutor;
import app.consent.ConsentForm;
import app.consent.ConsentHelper;
import com.google.android.ump.ConsentInformation;
import app.consent.ConsentLoadTask;
import app.consent.ConsentManager;
import app.consent.ConsentRequest;
import app.consent.ConsentResultTask;
import app.consent.ConsentUtil;

import app.ui2.AlarmClockEditFragment;
import app.ui2.AlarmClocksFragment;
import app.ui2.ActionClickListener4;
import app.ui2.CategoriesFragment;
import app.ui2.CountriesFragment;
import app.ui2.DialogClickListener;
import app.ui2.FormDismissListener;
import app.ui2.LocationsFragment;
import app.ui2.NetworksFragment;
import app.ui2.SwipeStopFragment;
import app.ui2.NowPlayingOptionsFragment;
import app.ui2.PopularFragment;
import app.ui2.PopularTitleAdapter;
import app.ui2.RecentlyListenedFragment;
import app.ui2.ScheduleEditFragment;
import app.ui2.ScheduleListFragment;
import app.ui2.SettingsFragment;
import app.ui2.SleepTimerSettingsFragment;
import app.ui2.SongPickerFragment;
import app.ui2.StationLoader;
import app.ui2.StyleChooserFragment;
import app.ui2.ButtonClickListener2;
import app.ui2.ToggleDialogFragment;
import app.ui2.UserStationEditFragment;
import app.ui2.VolumeStepsDialogFragment;

import app.playback.BillingSupport;
import app.playback.EqualizerSettings;
import app.playback.StationPlayer;
import androidx.appcompat.app.AlertController.AlertParams;
import app.model.AlarmSettings;
import app.model.Schedule;
import app.adapter.DeviceHolder;
import app.adapter.DeviceTileAdapter;
import app.adapter.ItemViewHolder;
import app.adapter.OptionType;
import app.adapter.StationHolder2;

import media.MediaSessionHolder;
import app.prefs.Prefs;
import com.google.android.ump.ConsentRequestParameters;
import androidx.appcompat.app.AlertDialog;
import app.textfield.ClearableInput;
import app.textfield.PasswordToggle;
import app.textfield.Refreshable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.M_2;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.solnera.vradio.MainActivity;
import com.solnera.vradio.R;
import com.solnera.vradio.WidgetActivity;

import java.util.ArrayList;
import java.util.List;

import ui.PopupTitle;
import ui.TileView;

/**
 * One instance is bound to one view; target and kind are final, so a view that needs a different
 * action gets a new listener rather than a changed one.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Runtime type must match the cast in the branch chosen by kind, e.g. kind 4 needs a
     * CategoriesFragment and kind 9 a DeviceTileAdapter; kind 13 takes a plain View.
     */
    public final Object target;
    /**
     * Values 0 to 27 select their own case; any other value reaches default, which casts target to
     * PasswordToggle.
     */
    public final int kind;

    public ActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                int widgetFlag = WidgetActivity.NONE;
                WidgetActivity activity = (WidgetActivity) target;
                M_2 fm = activity.J();
                // A new SongPickerFragment is handed to G0 with tag "np" only when the collection
                // from fm.c.i() has size zero, so a click while that collection is non-empty adds
                // nothing.
                if (fm.c.i().size() <= 0) {
                    final SongPickerFragment f = new SongPickerFragment();
                    f.G0(fm, "np");
                }
                break;
            case 1:
                AlarmClockEditFragment fragment = (AlarmClockEditFragment) target;
                MainActivity a = (MainActivity) fragment.Q();
                // Same constructor arguments, mode 3 plus the calling edit fragment, that kind 15
                // uses for schedules; the picker is shown through the activity rather than as a
                // dialog.
                a.showFragment(new SongPickerFragment(3, fragment));
                break;
            case 2:
                AlarmClocksFragment fragment2 = (AlarmClocksFragment) target;
                Context context2 = view.getContext();
                AlertDialog.Builder builder = new AlertDialog.Builder(context2);
                builder.setTitle(R.string.choose_station_title);
                // The builder's params are set directly, so the dialog is cancelable and uses the
                // inflated layout as its custom view without going through builder setters.
                AlertParams alarmParams = (AlertParams) builder.params;
                alarmParams.cancelable = true;
                // Inflated with no parent, so the root's layout params are not applied; the whole
                // layout becomes the dialog's content view.
                ViewGroup contentView = (ViewGroup) LayoutInflater.from(context2).inflate(R.layout.alert_dialog_input, null);
                alarmParams.view = contentView;
                String baseTitle = fragment2.W().getText(R.string.alarm).toString();
                String defaultTitle = baseTitle;
                // Rescans the full alarm list after every rename because a later name may collide
                // with an earlier one. Example with base "Alarm" and existing "Alarm", "Alarm 2":
                // pass one hits "Alarm" and tries "Alarm 2", pass two hits that and tries "Alarm
                // 3", pass three finds no match and stops. Numbering starts at 2 since the suffix
                // is bumped before use.
                boolean repeat = true;
                int alarmSuffix = 1;
                while (repeat) {
                    repeat = false;

                    // make sure default title is unique
                    for (AlarmSettings as : AlarmSettings.getAllAlarms(fragment2.S())) {
                        if (defaultTitle.equals(as.title)) {
                            repeat = true;
                            alarmSuffix++;
                            defaultTitle = baseTitle + " " + alarmSuffix;
                            break;
                        }
                    }
                }
                // The EditText itself, not its text, goes to DialogClickListener with code 0, so
                // whatever the user types over the default title is what that listener can read
                // when Add is pressed.
                final EditText input = (EditText) contentView.findViewById(R.id.editText);
                input.setText(defaultTitle);
                builder.setPositiveButton(R.string.add,
                        new DialogClickListener(fragment2, 0, input));
                // The dialog is built but not shown here; replaceResource receives it.
                fragment2.replaceResource(builder.create());
                break;
            case 3:
                SwipeStopFragment npf = (SwipeStopFragment) target;
                final MainActivity npActivity = (MainActivity) npf.Q();
                // Drops the activity's now-playing fragment reference first, then sends message
                // code 11 through serviceMessenger, lets the activity offer its
                // battery-optimization dialog, and only then calls E0 on this fragment.
                npActivity.nowPlayingFragment = null;
                MediaSessionHolder sessionHolder = npActivity.serviceMessenger;
                sessionHolder.send(npActivity, Message.obtain(null, 11));
                npActivity.showBatteryOptimizationDialog();
                npf.E0(false, false);
                break;
            case 4:
                CategoriesFragment fragment3 = (CategoriesFragment) target;
                Context context3 = view.getContext();
                LayoutInflater inflater = LayoutInflater.from(context3);
                View contentView2 = inflater.inflate(R.layout.popup_options, null, false);
                // The fourth argument makes the popup focusable; together with the ColorDrawable
                // background and setOutsideTouchable set below, a touch outside the popup can
                // dismiss it.
                final PopupWindow popupWindow = new PopupWindow(contentView2, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                PopupTitle title = contentView2.findViewById(R.id.title);
                title.setTitle(R.string.sort_by);
                ViewGroup popupLayout = contentView2.findViewById(R.id.layoutPopupOptions);
                // This same list object is handed to ActionClickListener4 (code 1) before any tile
                // is added, then filled below, so the listener holds the reference to the finished
                // tile set.
                final List<TileView> tileViews = new ArrayList<>(3);
                View.OnClickListener itemListener = new ActionClickListener4(fragment3, popupWindow, tileViews, 1);

                TileView tileView = (TileView) inflater.inflate(R.layout.tile_image, popupLayout, false);
                // Each tile's tag is its sort code as a boxed Integer; the loop below compares it
                // with sortStyle by equals, so sortStyle must hold an Integer of the same value to
                // match. Categories offer codes 1, 2 and 3.
                tileView.setTag(1);
                tileView.setOnClickListener(itemListener);
                ImageView image = tileView.findViewById(R.id.tile_icon);
                TextView textTitle = tileView.findViewById(R.id.tile_label);
                image.setImageResource(R.drawable.ic_search);
                textTitle.setText(R.string.search);
                popupLayout.addView(tileView);
                tileViews.add(tileView);

                tileView = (TileView) inflater.inflate(R.layout.tile_image, popupLayout, false);
                tileView.setTag(2);
                tileView.setOnClickListener(itemListener);
                image = tileView.findViewById(R.id.tile_icon);
                textTitle = tileView.findViewById(R.id.tile_label);
                image.setImageResource(R.drawable.ic_schedule_white_24dp);
                textTitle.setText(R.string.popular);
                popupLayout.addView(tileView);
                tileViews.add(tileView);

                tileView = (TileView) inflater.inflate(R.layout.tile_image, popupLayout, false);
                tileView.setTag(3);
                tileView.setOnClickListener(itemListener);
                image = tileView.findViewById(R.id.tile_icon);
                textTitle = tileView.findViewById(R.id.tile_label);
                image.setImageResource(R.drawable.ic_bps_white_24dp);
                textTitle.setText(R.string.max_kbps);
                popupLayout.addView(tileView);
                tileViews.add(tileView);

                // Checks every tile whose tag equals sortStyle; if sortStyle is a code this popup
                // lacks, e.g. 5 here, no tile is checked and the popup still opens.
                for (int index = 0; index < tileViews.size(); index++) {
                    if (tileViews.get(index).getTag().equals(fragment3.sortStyle)) {
                        tileViews.get(index).setChecked(true);
                    }
                }

                popupWindow.setBackgroundDrawable(new ColorDrawable());
                popupWindow.setOutsideTouchable(true);
                fragment3.replaceResource(popupWindow);
                break;
            case 5:
                CountriesFragment fragment4 = (CountriesFragment) target;
                Context context4 = view.getContext();
                LayoutInflater inflater2 = LayoutInflater.from(context4);
                View contentView3 = inflater2.inflate(R.layout.popup_options, null, false);
                // Same popup construction as kind 4, with ActionClickListener4 code 2 and only two
                // tiles, tagged 1 and 5.
                final PopupWindow popupWindow2 = new PopupWindow(contentView3, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                PopupTitle title2 = contentView3.findViewById(R.id.title);
                title2.setTitle(R.string.sort_by);
                ViewGroup popupLayout2 = contentView3.findViewById(R.id.layoutPopupOptions);
                final List<TileView> tileViews2 = new ArrayList<>(3);
                View.OnClickListener itemListener2 = new ActionClickListener4(fragment4, popupWindow2, tileViews2, 2);

                TileView tileView2 = (TileView) inflater2.inflate(R.layout.tile_image, popupLayout2, false);
                tileView2.setTag(1);
                tileView2.setOnClickListener(itemListener2);
                ImageView image2 = tileView2.findViewById(R.id.tile_icon);
                TextView textTitle2 = tileView2.findViewById(R.id.tile_label);
                image2.setImageResource(R.drawable.ic_search);
                textTitle2.setText(R.string.search);
                popupLayout2.addView(tileView2);
                tileViews2.add(tileView2);

                tileView2 = (TileView) inflater2.inflate(R.layout.tile_image, popupLayout2, false);
                tileView2.setTag(5);
                tileView2.setOnClickListener(itemListener2);
                image2 = tileView2.findViewById(R.id.tile_icon);
                textTitle2 = tileView2.findViewById(R.id.tile_label);
                image2.setImageResource(R.drawable.ic_star_white_24dp);
                textTitle2.setText(R.string.votes);
                popupLayout2.addView(tileView2);
                tileViews2.add(tileView2);

                // With only codes 1 and 5 present, a sortStyle of 2 or 3 leaves both tiles
                // unchecked.
                for (int index2 = 0; index2 < tileViews2.size(); index2++) {
                    if (tileViews2.get(index2).getTag().equals(fragment4.sortStyle)) {
                        tileViews2.get(index2).setChecked(true);
                    }
                }

                popupWindow2.setBackgroundDrawable(new ColorDrawable());
                popupWindow2.setOutsideTouchable(true);
                fragment4.replaceResource(popupWindow2);
                break;
            case 6:
                VolumeStepsDialogFragment f2 = (VolumeStepsDialogFragment) target;
                Context context5 = view.getContext();
                // selectPreset receives presetName even when it is null; equalizer is then
                // enabled, and only for a null name are defaultSteps written as the gains, so a
                // named preset keeps whatever gains selecting it produced.
                EqualizerSettings e = EqualizerSettings.getInstance(context5);
                e.selectPreset(f2.presetName);
                e.setEnabled(context5, true);

                if (f2.presetName == null) {
                    e.setGains(f2.defaultSteps);
                }

                // E0 is called on the dialog fragment only after the equalizer settings are
                // applied.
                f2.E0(false, false);
                break;
            case 7:
                LocationsFragment fragment5 = (LocationsFragment) target;
                Context context6 = view.getContext();
                LayoutInflater inflater3 = LayoutInflater.from(context6);
                View contentView4 = inflater3.inflate(R.layout.popup_options, null, false);
                // Same popup construction as kind 4, with ActionClickListener4 code 3 and tiles
                // tagged 1 and 3.
                final PopupWindow popupWindow3 = new PopupWindow(contentView4, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                PopupTitle title3 = contentView4.findViewById(R.id.title);
                title3.setTitle(R.string.sort_by);
                ViewGroup popupLayout3 = contentView4.findViewById(R.id.layoutPopupOptions);
                final List<TileView> tileViews3 = new ArrayList<>(3);
                View.OnClickListener itemListener3 = new ActionClickListener4(fragment5, popupWindow3, tileViews3, 3);

                TileView tileView3 = (TileView) inflater3.inflate(R.layout.tile_image, popupLayout3, false);
                tileView3.setTag(1);
                tileView3.setOnClickListener(itemListener3);
                ImageView image3 = tileView3.findViewById(R.id.tile_icon);
                TextView textTitle3 = tileView3.findViewById(R.id.tile_label);
                image3.setImageResource(R.drawable.ic_search);
                textTitle3.setText(R.string.search);
                popupLayout3.addView(tileView3);
                tileViews3.add(tileView3);

                tileView3 = (TileView) inflater3.inflate(R.layout.tile_image, popupLayout3, false);
                tileView3.setTag(3);
                tileView3.setOnClickListener(itemListener3);
                image3 = tileView3.findViewById(R.id.tile_icon);
                textTitle3 = tileView3.findViewById(R.id.tile_label);
                image3.setImageResource(R.drawable.ic_bps_white_24dp);
                textTitle3.setText(R.string.max_kbps);
                popupLayout3.addView(tileView3);
                tileViews3.add(tileView3);

                for (int index3 = 0; index3 < tileViews3.size(); index3++) {
                    if (tileViews3.get(index3).getTag().equals(fragment5.sortStyle)) {
                        tileViews3.get(index3).setChecked(true);
                    }
                }

                popupWindow3.setBackgroundDrawable(new ColorDrawable());
                popupWindow3.setOutsideTouchable(true);
                fragment5.replaceResource(popupWindow3);
                break;
            case 8:
                NetworksFragment fragment6 = (NetworksFragment) target;
                Context context7 = view.getContext();
                LayoutInflater inflater4 = LayoutInflater.from(context7);
                View contentView5 = inflater4.inflate(R.layout.popup_options, null, false);
                // Same popup construction as kind 4, with ActionClickListener4 code 4 and four
                // tiles tagged 1 to 4; the list starts with capacity 3 and grows for the fourth.
                final PopupWindow popupWindow4 = new PopupWindow(contentView5, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                PopupTitle title4 = contentView5.findViewById(R.id.title);
                title4.setTitle(R.string.sort_by);
                ViewGroup popupLayout4 = contentView5.findViewById(R.id.layoutPopupOptions);
                final List<TileView> tileViews4 = new ArrayList<>(3);
                View.OnClickListener itemListener4 = new ActionClickListener4(fragment6, popupWindow4, tileViews4, 4);

                TileView tileView4 = (TileView) inflater4.inflate(R.layout.tile_image, popupLayout4, false);
                tileView4.setTag(1);
                tileView4.setOnClickListener(itemListener4);
                ImageView image4 = tileView4.findViewById(R.id.tile_icon);
                TextView textTitle4 = tileView4.findViewById(R.id.tile_label);
                image4.setImageResource(R.drawable.ic_search);
                textTitle4.setText(R.string.search);
                popupLayout4.addView(tileView4);
                tileViews4.add(tileView4);

                tileView4 = (TileView) inflater4.inflate(R.layout.tile_image, popupLayout4, false);
                tileView4.setTag(2);
                tileView4.setOnClickListener(itemListener4);
                image4 = tileView4.findViewById(R.id.tile_icon);
                textTitle4 = tileView4.findViewById(R.id.tile_label);
                image4.setImageResource(R.drawable.ic_schedule_white_24dp);
                textTitle4.setText(R.string.popular);
                popupLayout4.addView(tileView4);
                tileViews4.add(tileView4);

                tileView4 = (TileView) inflater4.inflate(R.layout.tile_image, popupLayout4, false);
                tileView4.setTag(3);
                tileView4.setOnClickListener(itemListener4);
                image4 = tileView4.findViewById(R.id.tile_icon);
                textTitle4 = tileView4.findViewById(R.id.tile_label);
                image4.setImageResource(R.drawable.ic_bps_white_24dp);
                textTitle4.setText(R.string.max_kbps);
                popupLayout4.addView(tileView4);
                tileViews4.add(tileView4);

                tileView4 = (TileView) inflater4.inflate(R.layout.tile_image, popupLayout4, false);
                tileView4.setTag(4);
                tileView4.setOnClickListener(itemListener4);
                image4 = tileView4.findViewById(R.id.tile_icon);
                textTitle4 = tileView4.findViewById(R.id.tile_label);
                image4.setImageResource(R.drawable.ic_link_white_24dp);
                textTitle4.setText(R.string.homepage);
                popupLayout4.addView(tileView4);
                tileViews4.add(tileView4);

                for (int index4 = 0; index4 < tileViews4.size(); index4++) {
                    if (tileViews4.get(index4).getTag().equals(fragment6.sortStyle)) {
                        tileViews4.get(index4).setChecked(true);
                    }
                }

                popupWindow4.setBackgroundDrawable(new ColorDrawable());
                popupWindow4.setOutsideTouchable(true);
                fragment6.replaceResource(popupWindow4);
                break;
            case 9:
                final List<NowPlayingOptionsFragment> instances = NowPlayingOptionsFragment.instances;
                Context shortcutsContext = view.getContext();
                DeviceTileAdapter adapter = (DeviceTileAdapter) target;
                final ArrayList<OptionType> items = adapter.entries;
                // Clears the adapter's own entries list in place, then refills it with OptionType
                // entries 0, 1, 2 and 3, each flagged true; a_3.d is then called with the range 0
                // to 4.
                items.clear();

                for (int shortcut = 0; shortcut < 4; shortcut++) {
                    items.add(new OptionType(shortcut, true));
                }
                adapter.a_3.d(0, 4, null);

                // The refilled list is saved through adapter.serialize under "npShortcutsArray";
                // apply updates the in-memory preferences at once and writes to disk
                // asynchronously.
                Prefs.get(shortcutsContext).prefs.edit()
                        .putString("npShortcutsArray", adapter.serialize())
                        .apply();
                break;
            case 10:
                SettingsFragment fragment7 = (SettingsFragment) target;
                MainActivity settingsActivity = (MainActivity) fragment7.Q();
                FormDismissListener cb = new FormDismissListener();
                // Helper and consent info come from the manager's providers; checkMainThread runs
                // before info is read, so this branch must run on the main thread.
                ConsentHelper ch = (ConsentHelper) ((ConsentCache) ConsentManager.get(settingsActivity).helperProvider).get();
                ConsentUtil.checkMainThread();
                ConsentInformation info = (ConsentInformation) ((ConsentCache) ConsentManager.get(settingsActivity).infoProvider).get();
                // Every outcome reports to cb through a ConsentResultTask posted on
                // ConsentUtil.handler, so cb runs on a later turn of that handler, not inside this
                // click; a null info reports code 0.
                if (info == null) {
                    ConsentUtil.handler.post(new ConsentResultTask(cb, 0));
                } else if (info.formSource.form.get() != null || info.getConsentStatus() == 2) {
                    if (info.getConsentStatus() == 2) {
                        ConsentUtil.handler.post(new ConsentResultTask(cb, 2));
                    } else {
                        ConsentForm form = (ConsentForm) ch.formRef.get();
                        if (form == null) {
                            ConsentUtil.handler.post(new ConsentResultTask(cb, 3));
                        } else {
                            // The form is shown with cb as its listener, and a ConsentLoadTask
                            // with code 1 is queued on the helper's executor after show is called.
                            form.show(settingsActivity, cb);
                            ConsentLoadTask loadTask = new ConsentLoadTask(ch, 1);
                            ch.executor.execute(loadTask);
                        }
                    }
                } else {
                    // Code 1 is posted before any new request starts, so cb hears back without
                    // waiting for the request.
                    ConsentUtil.handler.post(new ConsentResultTask(cb, 1));
                    if (info.canRequestAds()) {
                        boolean requesting;
                        // The requesting flag is read under info.lock so this check sees a
                        // consistent value against writes made under that lock.
                        synchronized (info.lock) {
                            requesting = info.requesting;
                        }
                        if (!requesting) {
                            // no request running yet: start one in the background
                            info.setRequesting(true);
                            ConsentRequestParameters requestParams = info.params;
                            ConsentCallback listener = new ConsentCallback(info);
                            ConsentCallback errorListener = new ConsentCallback(info);
                            ConsentManager manager = info.manager;
                            ConsentRequest request = new ConsentRequest(manager, settingsActivity, requestParams, listener, errorListener);
                            ((ConsentExecutor) manager.executor).execute(request);
                            // Returning here skips reset, so the state set by setRequesting(true)
                            // is left in place for the queued request.
                            return;
                        }
                    }
                    info.canRequestAds();
                    // Reached when ads cannot be requested or a request is already running; info
                    // is reset in both cases.
                    info.reset();
                }
                break;
            case 11:
                ToggleDialogFragment toggleFragment = (ToggleDialogFragment) target;
                final MainActivity toggleActivity = (MainActivity) toggleFragment.Q();
                toggleActivity.showNowPlaying();
                // Unlike kind 17, this also calls E0 on the dialog fragment after showing now
                // playing.
                toggleFragment.E0(false, false);
                break;
            case 12:
                markAndNotify(view);
                break;
            case 13:
                // Target is a view kept hidden until this click; it is shown and focused, and the
                // clicked view is set GONE so it no longer takes layout space.
                View hiddenView = (View) target;
                hiddenView.setVisibility(View.VISIBLE);
                hiddenView.requestFocus();
                view.setVisibility(View.GONE);
                break;
            case 14:
                RecentlyListenedFragment recentFragment = (RecentlyListenedFragment) target;
                Context recentContext = view.getContext();
                // The drained stations are kept and handed to the undo listener
                // (ButtonClickListener2, code 5), so undo has the removed items to work with.
                ArrayList removedItems = StationPlayer.drainRecentStations(recentContext);
                // Expects the clicked view to sit two levels below the view that contains
                // coordinator_layout; a shallower hierarchy fails here.
                View parentView = (View) view.getParent().getParent();
                CoordinatorLayout coordinator = (CoordinatorLayout) parentView.findViewById(R.id.coordinator_layout);
                // 6500 is passed as a custom duration in milliseconds, longer than the standard
                // lengths.
                Snackbar bar = Snackbar.make(coordinator, R.string.recent_stations_cleared, 6500);
                View.OnClickListener undoListener = new ButtonClickListener2(recentFragment, 5, removedItems);
                CharSequence actionText = bar.context.getText(R.string.undo);

                // The action is set up directly on the snackbar's content view: with non-empty
                // undo text the action button is shown and its click is wrapped in
                // ButtonClickListener2 (code 24) with the bar and undoListener; with empty text
                // the button is hidden and hasAction cleared.
                Snackbar.SnackbarLayout snackContent = bar.layout;
                Button actionView = ((SnackbarContentLayout) snackContent.getChildAt(0)).getActionView();
                // set up the undo action
                if (!TextUtils.isEmpty(actionText)) {
                    bar.hasAction = true;
                    actionView.setVisibility(View.VISIBLE);
                    actionView.setText(actionText);
                    actionView.setOnClickListener(new ButtonClickListener2(bar, 24, undoListener));
                } else {
                    actionView.setVisibility(View.GONE);
                    actionView.setOnClickListener(null);
                    bar.hasAction = false;
                }
                ((SnackbarContentLayout) snackContent.getChildAt(0)).getActionView().setTextColor(Color.YELLOW);
                snackContent.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.red));

                TextView message = (TextView) snackContent.findViewById(R.id.snackbar_message);
                message.setTextColor(Color.WHITE);
                message.setMaxLines(8);
                bar.show();
                break;
            case 15:
                ScheduleEditFragment scheduleEditFragment = (ScheduleEditFragment) target;
                MainActivity scheduleActivity = (MainActivity) scheduleEditFragment.Q();
                // Same picker call as kind 1, with the schedule edit fragment as its second
                // argument.
                scheduleActivity.showFragment(new SongPickerFragment(3, scheduleEditFragment));
                break;
            case 16:
                ScheduleListFragment scheduleListFragment = (ScheduleListFragment) target;
                Context scheduleContext = view.getContext();
                AlertDialog.Builder scheduleBuilder = new AlertDialog.Builder(scheduleContext);
                scheduleBuilder.setTitle(R.string.choose_station_title);
                AlertParams scheduleParams = (AlertParams) scheduleBuilder.params;
                scheduleParams.cancelable = true;
                ViewGroup scheduleContentView = (ViewGroup) LayoutInflater.from(scheduleContext).inflate(R.layout.alert_dialog_input, null);
                scheduleParams.view = scheduleContentView;
                // Same unique-title search as kind 2 over Schedule.getAll: with "Schedule" taken
                // the default becomes "Schedule 2", with both taken "Schedule 3".
                // DialogClickListener gets code 5 here instead of 0.
                String baseScheduleTitle = scheduleListFragment.W().getText(R.string.schedule).toString();
                String defaultScheduleTitle = baseScheduleTitle;
                boolean repeatSchedule = true;
                int scheduleSuffix = 1;
                while (repeatSchedule) {
                    repeatSchedule = false;

                    // make sure default title is unique
                    for (Schedule s : Schedule.getAll(scheduleListFragment.S())) {
                        if (defaultScheduleTitle.equals(s.title)) {
                            repeatSchedule = true;
                            scheduleSuffix++;
                            defaultScheduleTitle = baseScheduleTitle + " " + scheduleSuffix;
                            break;
                        }
                    }
                }
                final EditText scheduleInput = (EditText) scheduleContentView.findViewById(R.id.editText);
                scheduleInput.setText(defaultScheduleTitle);
                scheduleBuilder.setPositiveButton(R.string.add,
                        new DialogClickListener(scheduleListFragment, 5, scheduleInput));
                scheduleListFragment.replaceResource(scheduleBuilder.create());
                break;
            case 17:
                SleepTimerSettingsFragment sleepTimerFragment = (SleepTimerSettingsFragment) target;
                final MainActivity sleepTimerActivity = (MainActivity) sleepTimerFragment.Q();
                // Shows now playing but, unlike kinds 11 and 18, leaves the settings fragment as
                // it is.
                sleepTimerActivity.showNowPlaying();
                break;
            case 18:
                StyleChooserFragment styleFragment = (StyleChooserFragment) target;
                final MainActivity styleActivity = (MainActivity) styleFragment.Q();
                styleActivity.showNowPlaying();
                styleFragment.E0(false, false);
                break;
            case 19:
                SongPickerFragment songPicker = (SongPickerFragment) target;
                songPicker.popSearchHistory();
                break;
            case 20:
                UserStationEditFragment stationEditFragment = (UserStationEditFragment) target;
                stationEditFragment.launcher.a("image/*");
                break;
            case 21:
                androidx.mediarouter.app.e_2 routeDialog = (androidx.mediarouter.app.e_2) target;
                routeDialog.dismiss();
                break;
            case 22:
                StationHolder2 holder = (StationHolder2) target;
                // Clicking anywhere on the row flips its switch, as kinds 23 and 24 do for their
                // holders.
                holder.enabledSwitch.toggle();
                break;
            case 23:
                DeviceHolder deviceHolder = (DeviceHolder) target;
                deviceHolder.connectSwitch.toggle();
                break;
            case 24:
                ItemViewHolder itemHolder = (ItemViewHolder) target;
                itemHolder.toggle.toggle();
                break;
            case 25:
                com.google.android.material.datepicker.k_2 datePicker = (com.google.android.material.datepicker.k_2) target;
                datePicker.H0();
                throw null;
            case 26:
                ClearableInput clearableInput26 = (ClearableInput) target;
                // With no input attached nothing happens, not even refresh; with an input, its
                // Editable is cleared in place when present and refresh runs either way.
                if (clearableInput26.input != null) {
                    Editable text = clearableInput26.input.getText();
                    if (text != null) {
                        text.clear();
                    }
                    clearableInput26.refresh();
                }
                break;
            case 27:
                ((Refreshable)target).handleClick();
                break;
            default:
                PasswordToggle toggle = (PasswordToggle) target;
                if(toggle.passwordField != null) {
                    // The caret is read before the transformation method changes so it can be put
                    // back afterwards; getSelectionEnd gives -1 when there is no selection, and
                    // then the caret is not restored.
                    int caretIndex = toggle.passwordField.getSelectionEnd();
                    // A masked field becomes plain text by removing the method; any other state,
                    // including no method at all, gets the password mask. Example: caret at 5 in a
                    // masked field stays at 5 once the text is shown.
                    if (toggle.passwordField != null && toggle.passwordField.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        toggle.passwordField.setTransformationMethod(null);
                    } else {
                        toggle.passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if(caretIndex >= 0) {
                        toggle.passwordField.setSelection(caretIndex);
                    }
                    // refresh runs after every toggle, with the field's new masked state already
                    // set.
                    toggle.refresh();
                }
                break;
        }
    }

    // marks the entry, starts loading it and reloads the pages of every open popular list
    private void markAndNotify(View view) {
        // Target must be a PopularTitleAdapter; its fragment's cacheKey is the key that is marked
        // and loaded.
        PopularTitleAdapter adapter = (PopularTitleAdapter) target;

        Context context = view.getContext();
        String cacheKey = adapter.popularFragment.cacheKey;

        // Marking the key with byte 1, starting the StationLoader thread with code 1 and reloading
        // pages 0, 1 and 2 of each registered PopularFragment all happen under
        // BillingSupport.lock, so code locking on it never sees the mark without the reloads, and
        // the workers list is walked while held.
        synchronized (BillingSupport.lock) {
            BillingSupport.pendingById.put(cacheKey, (byte) 1);
            new Thread(new StationLoader(context, cacheKey, 1)).start();

            for (PopularFragment f : BillingSupport.workers) {
                f.loadPage(0);
                f.loadPage(1);
                f.loadPage(2);
            }
        }
    }


}
