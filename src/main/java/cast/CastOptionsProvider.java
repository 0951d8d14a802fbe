/*
 * Builds the app's cast configuration. It produces a CastSettings from the cast_application_id
 * string resource, media settings whose notification targets MainActivity, and the static session
 * and route defaults. It also supplies an empty list of extra session providers. Every call
 * creates new objects, and nothing is kept between calls.
 */
package cast;

import android.content.Context;

import castconfig.CastSettings;
import castconfig.RouteDefaults;
import castconfig.SessionDefaults;

import castmedia.MediaSettings;
import castmedia.NotificationSettings;
import castmedia.NotificationSettingsBuilder;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.internal.cast.f_2;
import com.solnera.vradio.MainActivity;
import com.solnera.vradio.R;

import java.util.ArrayList;
import java.util.List;

public final class CastOptionsProvider {

    public CastSettings getCastOptions(Context context) {

        NotificationSettingsBuilder builder = new NotificationSettingsBuilder();
        builder.targetActivityClassName = MainActivity.class.getName();
        NotificationSettings options = builder.build();

        NotificationSettingsBuilder builder2 = new NotificationSettingsBuilder();
        NotificationSettings options2 = builder2.build();

        String className = MainActivity.class.getName();

        // The media settings name the framework's MediaIntentReceiver class and MainActivity, and
        // carry the first notification settings, whose target activity is MainActivity.
        MediaSettings mediaOptions = new MediaSettings("com.google.android.gms.cast.framework.media.MediaIntentReceiver",
                className, null, options, false, true);

        List<String> unmodifiableList = new ArrayList<>();
        LaunchOptions launchOptions = new LaunchOptions();
        List<String> emptyList = new ArrayList<>();
        String str = context.getString(R.string.cast_application_id);

        // Throws a NullPointerException when the static CastSettings.FALLBACK is null, before the
        // settings object is built.
        if (CastSettings.FALLBACK == null) {
            throw new NullPointerException("use Optional.orNull() instead of Optional.or(null)");
        }

        SessionDefaults sessionDefaults = CastSettings.SESSION_DEFAULTS;
        RouteDefaults routeDefaults = CastSettings.ROUTE_DEFAULTS;

        return new CastSettings(str, unmodifiableList, false, launchOptions, true,
                mediaOptions, true, 0.05000000074505806d, false, false, false,
                emptyList, true, false, sessionDefaults, routeDefaults);
    }

    public List<f_2> getAdditionalSessionProviders(Context context) {
        // Capacity zero and empty, so no additional session providers are offered.
        return new ArrayList<>(0);
    }

}
