/*
 * Builds a start intent from system properties, defaulting to MAIN with the launcher category. The
 * intent is always aimed at the activity that the package manager resolves for the launcher, so
 * another action, data or extras still reach that activity. AppHost.start runs the activity.
 * rootViews then collects every attached window, printTexts walks them for visible text, and the
 * same windows are drawn in order onto one bitmap that is saved as a PNG.
 */
package start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program as the launcher does: the application, then the activity that the manifest
 * gives for MAIN/LAUNCHER, with the main looper run. Prints the texts on the screen and saves a
 * screenshot of the windows (target/start-screen.png).
 *
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * Other entries: -Dstart.action=ACTION -Dstart.data=URI -Dstart.extras=key=value,key=value
 * (true/false become booleans, whole numbers ints); -Dstart.out=FILE for the screenshot.
 * Its name keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // If the manifest declares no launcher activity, info is null and setClassName below
        // throws.
        ResolveInfo info = context.getPackageManager().resolveActivity(launcher, 0);
        Intent intent = new Intent(System.getProperty("start.action", Intent.ACTION_MAIN));
        // The launcher category is added only for MAIN; any other action leaves the intent with
        // just its class.
        if (intent.getAction().equals(Intent.ACTION_MAIN)) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
        }
        intent.setClassName(context, info.activityInfo.name);
        String data = System.getProperty("start.data", "");
        if (!data.isEmpty()) {
            intent.setData(Uri.parse(data));
        }
        // An empty property splits into one empty string. A pair with no '=' or with an empty key
        // gives eq of -1 or 0 and is skipped. Only the first '=' splits, so a value may contain
        // more of them.
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (value.equals("true") || value.equals("false")) {
                intent.putExtra(key, Boolean.parseBoolean(value));
            } else if (value.matches("-?\\d+")) {
                intent.putExtra(key, Integer.parseInt(value));
            } else {
                intent.putExtra(key, value);
            }
        }
        Activity activity = AppHost.start(intent);

        List<View> windows = rootViews(activity);
        System.out.println("Screen of " + activity.getClass().getName() + " (" + intent + "):");
        for (View window : windows) {
            printTexts(window);
        }
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the activity window's size, so any part of a larger window falls
        // outside it.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Black goes first, so any area that no window covers shows as black rather than
        // transparent in the PNG.
        canvas.drawColor(Color.BLACK);
        // Windows are drawn in list order, so later windows such as dialogs paint over the
        // activity.
        for (View window : windows) {
            window.draw(canvas);
        }
        File file = new File(System.getProperty("start.out", "target/start-screen.png"));
        // Creates the output folder when needed. The absolute path is taken so that a bare file
        // name still has a parent folder.
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /** The activity's window and any dialog windows above it, in the order they were added. */
    private static List<View> rootViews(Activity activity) throws Exception {
        // WindowManagerGlobal is hidden, so it is reached by reflection. Its mViews list holds
        // each attached window's root view in the order it was added.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field field = global.getDeclaredField("mViews");
        field.setAccessible(true);
        // The list is copied, so windows added or removed later do not change the list being
        // drawn.
        List<View> views = new ArrayList<>((List<View>) field.get(instance));
        // When no window was recorded, the activity's decor view is used alone.
        if (views.isEmpty()) {
            views.add(activity.getWindow().getDecorView());
        }
        return views;
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped together with everything below it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text views print their text. Other leaf views print only their content description, in
        // brackets, so icon buttons still show. Groups print neither and only recurse into their
        // children.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            }
        } else if (view.getContentDescription() != null && !(view instanceof ViewGroup)) {
            System.out.println("  [" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
