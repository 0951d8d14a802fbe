/*
 * Static helpers that forward single calls to platform APIs. They cover a spliterator over an
 * immutable collection, content-URI triggers for scheduled jobs, locale lists, moving
 * shared-preferences files between contexts, and a toolbar title margin.
 */
package app.ui;

import android.app.job.JobInfo;
import android.content.Context;
import android.net.Uri;
import android.os.LocaleList;
import android.widget.Toolbar;

import app.consent.ImmutableItems;

import com.solnera.vradio.MainActivity;

import java.util.Locale;
import java.util.Spliterator;
import java.util.Spliterators;

public abstract class PlatformCompat {
    public static Spliterator createSpliterator(ImmutableItems source) {
        // The collection overload adds SIZED and SUBSIZED to these flags. The flags promise that
        // elements are never null, keep encounter order and that the source does not change during
        // traversal.
        return Spliterators.spliterator(source, Spliterator.IMMUTABLE | Spliterator.NONNULL | Spliterator.ORDERED);
    }

    public static JobInfo.TriggerContentUri createTriggerContentUri(Uri uri, int flags) {
        // flags are passed through unchecked as JobInfo.TriggerContentUri flags.
        return new JobInfo.TriggerContentUri(uri, flags);
    }

    public static void setTriggerMaxDelay(JobInfo.Builder builder, long ms) {
        // Both delay values are in milliseconds and apply only to jobs that have content-URI
        // triggers.
        builder.setTriggerContentMaxDelay(ms);
    }

    public static void setTriggerUpdateDelay(JobInfo.Builder builder, long ms) {
        builder.setTriggerContentUpdateDelay(ms);
    }

    public static void addTriggerUri(JobInfo.Builder builder, JobInfo.TriggerContentUri uri) {
        builder.addTriggerContentUri(uri);
    }

    public static LocaleList createLocaleList(Locale[] array) {
        return new LocaleList(array);
    }

    public static void moveSharedPrefs(Context context, MainActivity src, String name) {
        // Moves the named preferences file from src's storage into context's storage; name is the
        // file name without its extension.
        context.moveSharedPreferencesFrom(src, name);
    }

    public static void emptyHook() {
    }

    public static void emptyCompatHook() {
    }

    public static void moveAppPrefs(Context ctx, MainActivity src) {
        // This method and the next two move fixed preference files by name, each with the same
        // rule as moveSharedPrefs.
        ctx.moveSharedPreferencesFrom(src, "V-Radio");
    }

    public static void moveDataUsagePrefs(Context ctx, MainActivity src) {
        ctx.moveSharedPreferencesFrom(src, "data-usage");
    }

    public static void moveMiscPrefs(Context ctx, MainActivity src) {
        ctx.moveSharedPreferencesFrom(src, "misc");
    }

    public static void resetToolbarTitleMargin(Toolbar toolbar) {
        // A start margin of 0 places the title flush against the toolbar's start edge.
        toolbar.setTitleMarginStart(0);
    }
}
