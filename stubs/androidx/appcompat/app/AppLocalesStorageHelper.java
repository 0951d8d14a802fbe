// Stand-in for androidx.appcompat.app.AppLocalesStorageHelper: readLocales.
package androidx.appcompat.app;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;

public final class AppLocalesStorageHelper {
    /**
     * AppCompat's stored app locales: the application_locales attribute of its record file, ""
     * when there is none.
     */
    public static String readLocales(Context context) {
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
        // AppCompat also deletes the record file when no locales come out of it; this stub leaves
        // the file in place.
        return "";
    }
}
