/*
 * Sets up the app in a Robolectric test as Android would run it: newProcess clears static
 * singletons and player state, bindServices creates the playback service and registers its binder
 * so bindService calls receive it, and start builds the activity and drains the main looper. The
 * static service and controller hold the ones built last and are replaced on each start. click and
 * find walk the view tree by shown text, and startedCommands drains the recorded service starts.
 */
package start;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnera.vradio.PlaybackService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test host: binds services as Android does (the real service is created and its onBind binder is
 * handed to the connection), then starts the launcher activity.
 */
public final class AppHost {

    /**
     * Replaced with a newly created instance on every bindServices call.
     */
    public static PlaybackService service;
    /** The controller of the activity that start() built (to deliver new intents as Android does). */
    public static org.robolectric.android.controller.ActivityController<? extends Activity> controller;

    private AppHost() {
    }

    /** Creates the services that the program binds and registers their binders. */
    public static void bindServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, PlaybackService.class);
        // create() runs onCreate before onBind is called below.
        service = Robolectric.buildService(PlaybackService.class, intent).create().get();
        IBinder binder = service.onBind(intent);
        // From here on, a bind to this component receives this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlaybackService.class), binder);
    }

    /** The launcher intent (MAIN/LAUNCHER) aimed at the activity the manifest names for it. */
    public static Intent launcherIntent() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // Resolution fails with a null info, and the next line throws, when no activity in the
        // package is declared as MAIN/LAUNCHER.
        ResolveInfo info = context.getPackageManager().resolveActivity(launcher, 0);
        // Built as an explicit intent, so start() can load the class by name.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(context, info.activityInfo.name);
    }

    /** A new process: the settings and repository singletons and the player's static state of an earlier test go. */
    public static void newProcess() throws Exception {
        // The field is read by reflection and made accessible because it cannot be set directly.
        java.lang.reflect.Field prefs = app.prefs.Prefs.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
        java.lang.reflect.Field stations = app.playback.StationRepository.class.getDeclaredField("instance");
        stations.setAccessible(true);
        stations.set(null, null);
        app.playback.CollectionRepository.instance = null;
        app.playback.EqualizerSettings.instance = null;
        app.playback.StationPlayer.prefsLoaded = false;
        app.playback.StationPlayer.currentStation = null;
        app.playback.StationPlayer.currentSource = 0;
        app.playback.StationPlayer.sleepTimerDeadline = Long.MIN_VALUE;
        app.playback.StationPlayer.castState = 0;
        app.playback.StationPlayer.remoteRoute = null;
        player.CastEvents.listeners.clear();
    }

    /** Binds the services, starts the activity with the intent and runs the main looper. */
    public static Activity start(Intent intent) throws Exception {
        // Resetting comes before binding, so the service and activity are built against cleared
        // static state.
        newProcess();
        bindServices();
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible; the controller is
        // kept for delivering new intents later.
        controller = Robolectric.buildActivity(cls, intent).setup();
        Activity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps the first shown view whose text is the given one (or its nearest clickable parent); false if none. */
    public static boolean click(View root, String text) {
        View view = find(root, text);
        // Climbs to the nearest clickable ancestor, stopping when the parent is no longer a View,
        // which happens at the top of the hierarchy.
        while (view != null && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            return false;
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** The first shown view under root whose text is the given one. */
    public static View find(View root, String text) {
        // A view that is INVISIBLE or GONE hides its whole subtree.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares characters only, so styled text still matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // Depth-first in child order, so the first match found is the topmost one in layout
            // order.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The commands of the intents that started the PlaybackService since the last call. */
    public static java.util.List<Integer> startedCommands() {
        java.util.List<Integer> commands = new java.util.ArrayList<>();
        org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Each getNextStartedService call removes the intent from the queue, so calling this and
        // discarding the result clears all earlier starts.
        for (Intent intent; (intent = app.getNextStartedService()) != null; ) {
            // Starts of other services and intents with no "command" extra are skipped, so the -1
            // default is never read.
            if (intent.hasExtra("command") && intent.getComponent().getClassName().endsWith(".PlaybackService")) {
                commands.add(intent.getIntExtra("command", -1));
            }
        }
        return commands;
    }
}
