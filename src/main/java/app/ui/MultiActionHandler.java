/*
 * Several callback interfaces share one implementation here, and each instance is set up by a
 * variant number and two untyped slots, target and extra, which each method casts to the types it
 * needs. The methods cover swipe-to-refresh for two list screens, a batched event query with
 * metadata attached, the consent form flow, running an Action on an Executor for a future
 * completer, event-store writes, purchase follow-up, and popup-menu actions for alarm, hub,
 * recording and schedule lists. Callers must match the variant and objects to the interface the
 * instance is registered under, because a mismatch fails with ClassCastException when the method
 * runs.
 */
package app.ui;

import app.adapter.FolderAdapter;
import app.adapter.ItemAdapter;
import app.adapter.MixedListAdapter2;
import app.adapter.StationAdapter;

import app.callback.ActivityCallback;
import app.callback.ProviderChain;
import app.callback.SettingsStore;

import app.common.AtomicFlagListener;
import app.common.InlineExecutor;
import app.prefs.Prefs;

import app.consent.ConsentComponent;
import app.consent.ConsentFailure;
import com.google.android.ump.ConsentInformation;
import app.consent.ConsentLoader;
import app.consent.ConsentManager;
import app.consent.ConsentRegistry;
import app.consent.ConsentSupplier;
import app.consent.FormLoader;
import app.consent.FormSource;
import app.consent.InstanceValue;
import app.consent.LazyValue;
import app.consent.MainThread;

import app.eventdata.MetadataValue;
import app.eventdata.QueryParams;

import app.events.EventStoreHolder;

import app.eventstore.EventDatabase;
import app.eventstore.EventMetadata;
import app.eventstore.EventRecord;
import app.eventstore.EventStoreCallback;
import app.eventstore.QueryConfig;

import app.function.Action;

import app.async.ObservableFuture;

import app.gesture.GestureHelper;


import app.lifecycle.LifecycleListener;

import app.media.effects.StringUtils;

import app.model.AlarmSettings;
import app.model.AudioFile;
import app.model.Schedule;
import app.model.TypeTitle;

import app.payload.PayloadError;

import androidx.appcompat.app.AlertController.AlertParams;

import app.priority.Priority;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import app.result.UnitResult;

import app.runner.Runner;

import androidx.documentfile.provider.DocumentFile;

import androidx.appcompat.app.AlertDialog;
import app.support.PurchaseResult;

import app.sync.ResultCallback;

import app.ui2.ActionClickListener2;
import app.ui2.ConfirmDialogListener;
import app.ui2.DialogClickListener;
import app.ui2.ItemListFragment;
import app.ui2.RecordingsFragment;
import app.ui2.TaskRunnable;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.media.session.z_2;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;

import androidx.appcompat.widget.N0_2;
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import androidx.concurrent.futures.CallbackToFutureAdapter.Resolver;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.billingclient.api.Purchase;
import com.solnera.vradio.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import com.solnera.vradio.R;

public final class MultiActionHandler implements Runner, OnRefreshListener, LifecycleListener, Resolver, N0_2, ResultCallback, EventStoreCallback {
    /**
     * onRefresh, persistChanges and onMenuItemClick switch on this value; apply, showConsentForm,
     * attachCompleter and handlePurchaseResult ignore it.
     */
    public final int variant;

    /**
     * The primary object, cast per method: a RecordingsFragment or ItemListFragment in onRefresh,
     * the EventDatabase in apply, the MainActivity in showConsentForm, the Executor in
     * attachCompleter, or the adapter in onMenuItemClick.
     */
    public final Object target;

    /**
     * The secondary object, also cast per method: the SwipeRefreshLayout in onRefresh, the
     * QueryParams in apply, the Action in attachCompleter, or the list item a popup menu was
     * opened for.
     */
    public final Object extra;

    /**
     * Stores both objects without checks; each must be whatever the called method will cast it to.
     */
    public MultiActionHandler(Object obj, int i, Object obj2) {
        this.variant = i;
        this.target = obj;
        this.extra = obj2;
    }

    /**
     * This form always sets variant 4, the executor-and-action pair that attachCompleter reads.
     */
    public MultiActionHandler(Executor executor, Action action) {
        this.variant = 4;
        this.target = executor;
        this.extra = action;
    }

    @Override
    public void onRefresh() {
        // Variant 2 reloads the recordings list on the calling thread and clears the spinner at
        // once; any other variant hands the work to a new thread.
        switch (this.variant) {
            case 2:
                RecordingsFragment recordingsFragment = (RecordingsFragment) this.target;
                // The grid layout manager's saved state is passed into the reload.
                recordingsFragment.reloadEntries(recordingsFragment.gridLayoutManager.onSaveInstanceState());
                ((SwipeRefreshLayout) this.extra).setRefreshing(false);
                return;
            default:
                ItemListFragment itemListFragment = (ItemListFragment) this.target;
                // The spinner is not cleared here. The layout goes to TaskRunner variant 6
                // together with the fragment.
                new Thread(new TaskRunner(itemListFragment, 6, (SwipeRefreshLayout) this.extra)).start();
                return;
        }
    }

    // Loads events for the query, fills up the batch with the other priorities, then attaches their metadata.
    @Override
    public Object apply(Object obj) {
        // The argument must be an open SQLiteDatabase, and every query below runs on it.
        SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) obj;
        EventDatabase eventDatabase = (EventDatabase) this.target;
        QueryConfig queryConfig = eventDatabase.config;
        // batchSize is the limit for the first load and the budget that the later loads fill.
        int i = queryConfig.batchSize;
        QueryParams queryParams = (QueryParams) this.extra;
        ArrayList arrayList = eventDatabase.loadEvents(sQLiteDatabase, queryParams, i);
        // Priorities are visited in declaration order, skipping the one already queried, and each
        // extra load asks only for the room left. Example: with batchSize 100 and 60 first
        // results, the next priority gets a limit of 40. If that fills the batch, the next pass
        // computes 0 and the loop stops.
        for (Priority priority : Priority.values()) {
            if (priority != queryParams.priority) {
                int size = arrayList.size();
                int i2 = queryConfig.batchSize - size;
                if (i2 > 0) {
                    // The builder copies the name and extras from the original query and puts in
                    // the current priority.
                    z_2 builder = QueryParams.builder();
                    builder.s(queryParams.name);
                    if (priority != null) {
                        builder.q = priority;
                        builder.p = queryParams.extras;
                        arrayList.addAll(eventDatabase.loadEvents(sQLiteDatabase, builder.f(), i2));
                    } else {
                        throw new NullPointerException("Null priority");
                    }
                } else {
                    break;
                }
            }
        }
        HashMap hashMap = new HashMap();
        // Builds a comma-separated id filter; for example, ids 5, 9 and 12 give event_id IN
        // (5,9,12), with no comma after the last id.
        StringBuilder sb = new StringBuilder("event_id IN (");
        for (int i3 = 0; i3 < arrayList.size(); i3++) {
            sb.append(((EventRecord) arrayList.get(i3)).id);
            if (i3 < arrayList.size() - 1) {
                sb.append(',');
            }
        }
        sb.append(')');
        // One query fetches metadata for all loaded events. The columns come back in the listed
        // order, which the getLong(0), getString(1) and getString(2) calls rely on.
        Cursor query = sQLiteDatabase.query("event_metadata", new String[]{"event_id", "name", "value"}, sb.toString(), null, null, null, null);
        try {
            while (query.moveToNext()) {
                long j = query.getLong(0);
                // Rows are grouped by event id into sets, and each set is created the first time
                // its id appears.
                Set set = (Set) hashMap.get(j);
                if (set == null) {
                    set = new HashSet();
                    hashMap.put(j, set);
                }
                set.add(new EventMetadata(query.getString(1), query.getString(2)));
            }
        } finally {
            // Closed in finally, so the cursor is released even if reading a row throws.
            query.close();
        }
        // Walks the list in place. Records with metadata are replaced at the same position,
        // keeping the order the loads produced, and records with no metadata rows stay as they
        // were.
        ListIterator listIterator = arrayList.listIterator();
        while (listIterator.hasNext()) {
            EventRecord eventRecord = (EventRecord) listIterator.next();
            if (hashMap.containsKey(eventRecord.id)) {
                // A loader is created from the record's event and given every name and value pair
                // for that id before build produces the new event value.
                ConsentLoader loader = eventRecord.event.createLoader();
                long j2 = eventRecord.id;
                for (EventMetadata eventMetadata : (Set<EventMetadata>) hashMap.get(j2)) {
                    loader.add(eventMetadata.name, eventMetadata.value);
                }
                MetadataValue build = loader.build();
                // The replacement keeps the original id and source.
                listIterator.set(new EventRecord(j2, eventRecord.source, build));
            }
        }
        // The result holds the requested priority's events first, then each other priority's
        // events in declaration order.
        return arrayList;
    }

    @Override
    public void showConsentForm() {
        int i = MainActivity.REQUEST_CODE;
        // target is the MainActivity, and extra is the ConsentInformation handed to the
        // ConsentCallback that receives the outcome.
        MainActivity activity = (MainActivity) this.target;
        ConsentCallback consentCallback = new ConsentCallback(activity, (ConsentInformation) this.extra);
        // If ads can already be requested, the callback is told it is ready straight away and no
        // form is loaded.
        if (((ConsentInformation) ((LazyValue) ConsentRegistry.get(activity).info).get()).canRequestAds()) {
            consentCallback.onReady();
        } else {
            ConsentManager consentManager = (ConsentManager) ((LazyValue) ConsentRegistry.get(activity).manager).get();
            MainThread.check();
            // Success goes through an ActivityCallback with variant 3 and failure through a
            // GestureHelper with variant 6, both wrapping the same consentCallback.
            ActivityCallback successCallback = new ActivityCallback(activity, consentCallback, 3, false);
            GestureHelper failureCallback = new GestureHelper(consentCallback, 6);
            MainThread.check();
            FormSource formSource = (FormSource) consentManager.formReference.get();
            // With no form source there is nothing to load, so failure is reported with a
            // ConsentFailure of code 3 and this message.
            if (formSource == null) {
                failureCallback.onFailure(new ConsentFailure(3, "No available form can be built.").asError());
            } else {
                ConsentComponent component = (ConsentComponent) consentManager.componentValue.get();
                ConsentRegistry registry = component.registry;
                InstanceValue appValue = (InstanceValue) registry.appValue;
                // The same supplierValue object goes to the settings loader, the provider chain
                // and the form loader.
                LazyValue supplierValue = LazyValue.of(new ConsentSupplier(appValue, 1));
                InstanceValue formValue = new InstanceValue(formSource);
                // Created empty and filled below once the form loader value exists; the FormLoader
                // is read back from it only after that.
                GestureHelper loaderHolder = new GestureHelper(8, false);
                InstanceValue loaderAppValue = (InstanceValue) registry.appValue;
                LazyValue executorValue = (LazyValue) registry.executorValue;
                ConsentLoader settingsLoader = new ConsentLoader(loaderAppValue, supplierValue, (LazyValue) registry.handlerValue, (SettingsStore) registry.store, loaderHolder, executorValue);
                ProviderChain providerChain = new ProviderChain(supplierValue, 3, settingsLoader);
                // The form loader combines the app, network, supplier and executor values with the
                // form source and the provider chain, which in turn wraps the settings loader.
                LazyValue formLoaderValue = LazyValue.of(new ConsentLoader(loaderAppValue, (LazyValue) registry.networkValue, supplierValue, executorValue, formValue, providerChain));
                // The holder may only be filled once.
                if ((LazyValue) loaderHolder.value != null) {
                    throw new IllegalStateException();
                }
                loaderHolder.value = formLoaderValue;
                ((FormLoader) loaderHolder.get()).load(successCallback, failureCallback);
            }
        }
    }

    @Override
    public Object attachCompleter(Completer callback) {
        // The same AtomicBoolean goes to the listener and to the TaskRunnable, which the Executor
        // target runs with the completer and the Action extra, so the flag is shared between them.
        AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        ObservableFuture pendingFuture = callback.future;
        AtomicFlagListener atomicFlagListener = new AtomicFlagListener(atomicBoolean, 1);
        InlineExecutor inlineExecutor = InlineExecutor.INSTANCE;
        // The listener is attached only when the completer already has a future; otherwise the
        // task still runs with the flag left false unless the task changes it.
        if (pendingFuture != null) {
            pendingFuture.addListener(atomicFlagListener, inlineExecutor);
        }
        ((Executor) this.target).execute(new TaskRunnable(atomicBoolean, callback, (Action) this.extra));
        // Returns the fixed UnitResult.INSTANCE on every call, right after handing the task to the
        // executor.
        return UnitResult.INSTANCE;
    }

    @Override
    public Object persistChanges() {
        // Variant 10 deletes events; every other variant records payload errors.
        switch (this.variant) {
            case 10:
                // target is the holder, and its eventStore is cast to EventDatabase.
                EventDatabase eventDatabase = (EventDatabase) ((EventStoreHolder) this.target).eventStore;
                Iterable iterable = (Iterable) this.extra;
                // An empty id collection skips the statement, so no DELETE runs.
                if (iterable.iterator().hasNext()) {
                    // toSqlList puts the ids into the SQL text, which is then compiled and
                    // executed on the writable database.
                    String sql = "DELETE FROM events WHERE _id in " + EventDatabase.toSqlList(iterable);
                    eventDatabase.getWritableDatabase().compileStatement(sql).execute();
                }
                return null;
            default:
                EventStoreHolder eventStoreHolder = (EventStoreHolder) this.target;
                // extra maps a key string to an Integer count, and each entry becomes one
                // recordError call on the metrics store.
                Set<Map.Entry> entrySet = ((HashMap) this.extra).entrySet();
                for (Map.Entry entry : entrySet) {
                    // The Integer is unboxed and widened to long for recordError; a null count
                    // throws on unboxing.
                    long count = ((Integer) entry.getValue()).intValue();
                    PayloadError payloadError = PayloadError.INVALID_PAYLOD;
                    String key = (String) entry.getKey();
                    ((EventDatabase) eventStoreHolder.metricsStore).recordError(count, payloadError, key);
                }
                // Both branches return null, so callers get no result value.
                return null;
        }
    }

    public void handlePurchaseResult(PurchaseResult purchaseResult) {
        // A response code of 0 does nothing here. Any other code starts a new thread running a
        // TaskRunnable with the context, the result and the purchase.
        if (purchaseResult.responseCode != 0) {
            new Thread(new TaskRunnable((Context) this.target, purchaseResult, (Purchase) this.extra)).start();
        }
    }

    @Override // androidx.appcompat.widget.N0_2
    public boolean onMenuItemClick(MenuItem menuItem) {
        // extra is the list item the menu was opened for and target is its adapter. The return
        // value tells the menu whether the click was consumed.
        Object obj = this.extra;
        boolean z2 = false;
        Object obj2 = this.target;
        switch (this.variant) {
            case 5:
                StationAdapter stationAdapter = (StationAdapter) obj2;
                // Only menu item 0 is handled: it asks for confirmation before deleting the alarm
                // and returns true, while other ids return false.
                if (menuItem.getItemId() == 0) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(stationAdapter.context);
                    alertDialogBuilder.setTitle(R.string.delete_alarm_title);
                    AlertParams alertParams = (AlertParams) alertDialogBuilder.params;
                    alertParams.cancelable = true;
                    AlarmSettings alarmSettings = (AlarmSettings) obj;
                    alertParams.message = alarmSettings.title;
                    // Yes goes to DialogClickListener variant 6 with the alarm, and the negative
                    // button uses CancelListener 7, which only cancels.
                    alertDialogBuilder.setPositiveButton(R.string.action_yes, new DialogClickListener(stationAdapter, 6, alarmSettings));
                    alertDialogBuilder.setNegativeButton(new CancelListener(7));
                    alertDialogBuilder.create().show();
                    z2 = true;
                }
                return z2;
            case 6:
                MixedListAdapter2 mixedListAdapter2 = (MixedListAdapter2) obj2;
                // Passes the hub item's type to the presenter and reports the click as consumed on
                // every call.
                mixedListAdapter2.presenter.onHubItemClick(((TypeTitle) obj).type);
                return true;
            case 7:
                FolderAdapter folderAdapter = (FolderAdapter) obj2;
                // Actions by item id: 0 views, 1 moves to a storage directory, 2 shares, 3
                // renames, 4 moves into a folder and 5 deletes. Ids 0 to 5 return true even when
                // no Context was available and nothing ran; other ids return false.
                int itemId = menuItem.getItemId();
                AudioFile audioFile = (AudioFile) obj;
                File file = audioFile.file;
                String str = audioFile.name;
                RecordingsFragment recordingsFragment = folderAdapter.fragment;
                if (itemId != 0) {
                    if (itemId == 1) {
                        // Tries each storage directory in turn, creating it if needed and moving
                        // the file there by rename. The first success reloads the list and stops
                        // the loop.
                        Iterator it = Prefs.getStorageDirectories(recordingsFragment.S(), recordingsFragment.currentPath).iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                // Reached when no directory accepted the file, including when the
                                // list is empty: the entry is kept as exportSource and the
                                // document picker is launched with its name.
                                recordingsFragment.exportSource = audioFile;
                                recordingsFragment.documentPickerLauncher.launch(str);
                                break;
                            }
                            File file2 = (File) it.next();
                            file2.mkdirs();
                            if (file.renameTo(new File(file2, str))) {
                                recordingsFragment.reloadEntries(recordingsFragment.gridLayoutManager.onSaveInstanceState());
                                break;
                            }
                        }
                        return true;
                    } else if (itemId != 2) {
                        if (itemId != 3) {
                            if (itemId != 4) {
                                if (itemId != 5) {
                                    return z2;
                                }
                                // Delete confirmation, skipped if the returned Context is null;
                                // the title depends on whether the entry is a folder.
                                Context safeContext = recordingsFragment.S();
                                if (safeContext != null) {
                                    AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(safeContext);
                                    alertDialogBuilder2.setTitle(true == audioFile.isFolder() ? R.string.delete_folder_title : R.string.delete_file_title);
                                    AlertParams alertParams2 = (AlertParams) alertDialogBuilder2.params;
                                    alertParams2.cancelable = true;
                                    alertParams2.message = str;
                                    // Yes goes to DialogClickListener variant 3 with the entry,
                                    // and CancelListener 4 only cancels. The dialog is passed to
                                    // replaceResource instead of being shown here.
                                    alertDialogBuilder2.setPositiveButton(R.string.action_yes, new DialogClickListener(recordingsFragment, 3, audioFile));
                                    alertDialogBuilder2.setNegativeButton(new CancelListener(4));
                                    recordingsFragment.replaceResource(alertDialogBuilder2.create());
                                }
                            } else {
                                Context safeContext2 = recordingsFragment.S();
                                if (safeContext2 != null) {
                                    ArrayList arrayList = recordingsFragment.entries;
                                    // Two parallel lists: arrayList2 holds the target entries and
                                    // arrayList3 their labels, so choice n in the dialog maps to
                                    // target n.
                                    ArrayList arrayList2 = new ArrayList(arrayList.size());
                                    ArrayList arrayList3 = new ArrayList(arrayList.size());
                                    ArrayList storageRoots = Prefs.getStorageRoots(safeContext2, recordingsFragment.currentPath);
                                    // When currentPath is set and at least one storage root
                                    // exists, the first choice is the parent of the first root,
                                    // labelled folder_root.
                                    if (recordingsFragment.currentPath != null && storageRoots.size() > 0) {
                                        arrayList2.add(new AudioFile(((File) storageRoots.get(0)).getParentFile(), null, 0L, 0L, 0));
                                        arrayList3.add(recordingsFragment.X(R.string.folder_root));
                                    }
                                    Iterator it2 = arrayList.iterator();
                                    while (it2.hasNext()) {
                                        AudioFile audioFile2 = (AudioFile) it2.next();
                                        // Only folders are offered, and the entry being moved is
                                        // excluded by reference comparison.
                                        if (audioFile2.isFolder() && audioFile2 != audioFile) {
                                            arrayList2.add(audioFile2);
                                            arrayList3.add(audioFile2.name);
                                        }
                                    }
                                    CharSequence[] charSequenceArr = new CharSequence[arrayList3.size()];
                                    arrayList3.toArray(charSequenceArr);
                                    AlertDialog.Builder alertDialogBuilder3 = new AlertDialog.Builder(safeContext2);
                                    alertDialogBuilder3.setTitle(R.string.move_to_title);
                                    AlertParams alertParams3 = (AlertParams) alertDialogBuilder3.params;
                                    alertParams3.cancelable = true;
                                    // The listener gets the target list, the storage roots and the
                                    // entry, and is installed as the item listener of the list
                                    // dialog.
                                    ActionClickListener2 actionClickListener2 = new ActionClickListener2(recordingsFragment, arrayList2, storageRoots, audioFile, 3);
                                    alertParams3.items = charSequenceArr;
                                    alertParams3.itemsListener = actionClickListener2;
                                    recordingsFragment.replaceResource(alertDialogBuilder3.create());
                                }
                            }
                        } else {
                            Context safeContext3 = recordingsFragment.S();
                            if (safeContext3 != null) {
                                AlertDialog.Builder alertDialogBuilder4 = new AlertDialog.Builder(safeContext3);
                                // Rename dialog: the message and the text field both start with
                                // the name without its extension, and the positive button hands
                                // the field to ConfirmDialogListener.
                                String nameWithoutExtension = audioFile.getNameWithoutExtension();
                                AlertParams alertParams4 = (AlertParams) alertDialogBuilder4.params;
                                alertParams4.message = nameWithoutExtension;
                                alertParams4.cancelable = true;
                                ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(safeContext3).inflate(R.layout.dialog_text_input, null);
                                alertParams4.view = viewGroup;
                                EditText editText = (EditText) viewGroup.findViewById(R.id.text_input);
                                editText.setText(audioFile.getNameWithoutExtension());
                                alertDialogBuilder4.setPositiveButton(R.string.menu_rename, new ConfirmDialogListener(recordingsFragment, audioFile, editText));
                                recordingsFragment.replaceResource(alertDialogBuilder4.create());
                            }
                        }
                    } else {
                        Context safeContext4 = recordingsFragment.S();
                        if (safeContext4 != null) {
                            // For a plain file the uri comes from the file. With no file, it is
                            // looked up by name in currentTreeDocument, and it stays null if there
                            // is no tree or no match.
                            Uri uri = null;
                            if (file == null) {
                                DocumentFile documentEntry = recordingsFragment.currentTreeDocument;
                                if (documentEntry != null) {
                                    DocumentFile foundEntry = StringUtils.findChildDocument(safeContext4, documentEntry, str, Boolean.FALSE);
                                    if (foundEntry != null) {
                                        uri = foundEntry.uri;
                                    }
                                }
                            } else {
                                uri = FileProvider.d(safeContext4, file);
                            }
                            Intent intent = new Intent("android.intent.action.SEND");
                            // The uri is sent both as data and as the stream extra, with a
                            // wildcard type, inside a chooser titled share_title.
                            intent.setDataAndType(uri, "*/*");
                            intent.putExtra("android.intent.extra.STREAM", uri);
                            intent.setFlags(1);
                            Intent createChooser = Intent.createChooser(intent, recordingsFragment.X(R.string.share_title));
                            createChooser.setFlags(268435456);
                            try {
                                recordingsFragment.C0(createChooser);
                            } catch (ActivityNotFoundException unused) {
                                // Shown when no app can take the chooser.
                                recordingsFragment.showSnackbar(R.string.no_app_for_file);
                            }
                        }
                    }
                } else {
                    Context safeContext5 = recordingsFragment.S();
                    if (safeContext5 != null) {
                        Uri uri2;
                        // Same uri lookup as in the share action.
                        if (file == null) {
                            DocumentFile documentEntry2 = recordingsFragment.currentTreeDocument;
                            if (documentEntry2 != null) {
                                DocumentFile foundEntry2 = StringUtils.findChildDocument(safeContext5, documentEntry2, str, Boolean.FALSE);
                                uri2 = foundEntry2 != null ? foundEntry2.uri : null;
                            } else {
                                uri2 = null;
                            }
                        } else {
                            uri2 = FileProvider.d(safeContext5, file);
                        }
                        Intent intent2 = new Intent("android.intent.action.VIEW");
                        MimeTypeMap singleton = MimeTypeMap.getSingleton();
                        String extension = null;
                        // The extension for the MIME lookup is empty for folders. For files, it is
                        // the lower-cased text after the last separator, taken only when the
                        // separator is neither at position 0 nor the last character. Example:
                        // Take.MP3 gives mp3; a name with no separator, or one ending in it,
                        // leaves the value null.
                        if (audioFile.isFolder()) {
                            extension = "";
                        } else {
                            int lastIndexOf = str.lastIndexOf(46);
                            if (lastIndexOf > 0 && lastIndexOf + 1 < str.length()) {
                                extension = str.substring(lastIndexOf + 1).toLowerCase();
                            }
                        }
                        String mimeTypeFromExtension = singleton.getMimeTypeFromExtension(extension);
                        // When the platform map gives no type, the entry's own extension,
                        // including its leading dot, picks a fixed audio type. Anything unlisted
                        // falls back to audio/mpeg; for example, .opus gives audio/opus and .wma
                        // gives audio/mpeg.
                        if (StringUtils.isEmpty(mimeTypeFromExtension)) {
                            switch (audioFile.getExtension()) {
                                case ".aac":
                                    mimeTypeFromExtension = "audio/aac";
                                    break;
                                case ".m4a":
                                    mimeTypeFromExtension = "audio/mp4";
                                    break;
                                case ".ogg":
                                    mimeTypeFromExtension = "audio/ogg";
                                    break;
                                case ".wav":
                                    mimeTypeFromExtension = "audio/wav";
                                    break;
                                case ".flac":
                                    mimeTypeFromExtension = "audio/flac";
                                    break;
                                case ".opus":
                                    mimeTypeFromExtension = "audio/opus";
                                    break;
                                default:
                                    mimeTypeFromExtension = "audio/mpeg";
                                    break;
                            }
                        }
                        intent2.setDataAndType(uri2, mimeTypeFromExtension);
                        // The uri is also passed as the output and stream extras, besides being
                        // the data.
                        intent2.putExtra("output", uri2);
                        intent2.putExtra("android.intent.extra.STREAM", uri2);
                        intent2.setFlags(1);
                        try {
                            // If no app matches, the ActivityNotFoundException is caught and the
                            // no_app_for_file snackbar is shown.
                            recordingsFragment.C0(intent2);
                        } catch (ActivityNotFoundException unused2) {
                            recordingsFragment.showSnackbar(R.string.no_app_for_file);
                        }
                    }
                }
                return true;
            default:
                // Default variant, for schedules: item 0 asks before deleting the schedule and
                // returns true, while other ids return false.
                ItemAdapter itemAdapter = (ItemAdapter) obj2;
                if (menuItem.getItemId() == 0) {
                    Context context = itemAdapter.context;
                    AlertDialog.Builder alertDialogBuilder5 = new AlertDialog.Builder(context);
                    alertDialogBuilder5.setTitle(R.string.delete_schedule_title);
                    AlertParams alertParams5 = (AlertParams) alertDialogBuilder5.params;
                    alertParams5.cancelable = true;
                    Schedule schedule = (Schedule) obj;
                    alertParams5.message = schedule.title;
                    // Button texts and listeners are written straight into the params. Yes goes to
                    // DialogClickListener variant 7 with the schedule, and the option_none button
                    // uses CancelListener 8, which only cancels.
                    String string = context.getString(R.string.action_yes);
                    DialogClickListener dialogClickListener = new DialogClickListener(itemAdapter, 7, schedule);
                    alertParams5.positiveButtonText = string;
                    alertParams5.positiveButtonListener = dialogClickListener;
                    String string2 = context.getString(R.string.option_none);
                    CancelListener cancelListener = new CancelListener(8);
                    alertParams5.negativeButtonText = string2;
                    alertParams5.negativeButtonListener = cancelListener;
                    alertDialogBuilder5.create().show();
                    z2 = true;
                }
                return z2;
        }
    }
}
