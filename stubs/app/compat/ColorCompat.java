// Stand-in for androidx.core.content.ContextCompat.getColor (renamed reference).
package app.compat;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;

public final class ColorCompat {
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    /** ContextCompat.checkSelfPermission */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    /**
     * AppCompat's stored app locales (AppLocalesStorageHelper.readLocales): the application_locales
     * attribute of its record file, "" when there is none.
     */
    public static String getLocaleTag(Context context) {
        try (FileInputStream in = context.openFileInput("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "locales".equals(parser.getName())) {
                    return parser.getAttributeValue(null, "application_locales");
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
