/*
 * Sets up process-wide state when the app starts. It installs a default crash handler and makes
 * Conscrypt the first security provider and the source of the default HTTPS socket factory. In the
 * main process only, it creates notification channels and registers widget providers, and it
 * empties image caches under memory pressure. The static applyLanguage is shared with other
 * components, such as the browser service, to apply the language saved in preferences; it falls
 * back on the static instance when a context has no resources.
 */
package com.solnera.vradio;

import app.ipc.NotificationHelper;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import app.model.BandItem;
import app.model.Station2;

import app.media.effects.StringUtils;

import app.playback.WidgetUpdater;

import java.security.Provider;
import java.security.Security;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.conscrypt.Conscrypt;
import org.conscrypt.a_2;

import unnamed.CustomizedExceptionHandler;

public final class App extends Application implements ComponentCallbacks2 {

    /**
     * Assigned in the constructor; applyLanguage reads it only when a context's own resources are
     * null.
     */
    public static App instance;

    public App() {
        instance = this;
    }

    @Override
    public final void attachBaseContext(Context base) {
        // Wrapping the base context here makes the saved language apply from the first resource
        // lookup onward.
        super.attachBaseContext(applyLanguage(base));
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applied after each configuration change so the saved language stays in effect; the
        // returned context is not kept.
        applyLanguage(this);
    }

    public static Context applyLanguage(Context context) {

        // From API 24 the preference is read from device-protected storage, so it can be read
        // before the user unlocks the device.
        Context deviceContext = Build.VERSION.SDK_INT >= 24 ? context.createDeviceProtectedStorageContext() : context;

        final SharedPreferences sharedPref = deviceContext.getSharedPreferences(deviceContext.getPackageName() + "_preferences", 0);
        String lng = sharedPref.getString("pref_key_language", "default");

        // "default", which is also the value when nothing is saved, means follow the system. On
        // API 24 and later with a non-empty locale list, the language comes through a_2.k;
        // otherwise it comes from the legacy locale field.
        if ("default".equals(lng)) {
            Configuration systemConfig = context.getResources().getConfiguration();
            if (Build.VERSION.SDK_INT >= 24 && systemConfig.getLocales().size() > 0) {
                lng = a_2.k(systemConfig.getLocales()).getLanguage();
            } else {
                lng = systemConfig.locale.getLanguage();
            }
        }

        // Only the language code is used, so a system locale such as "pt_BR" yields Locale("pt")
        // with no country, and that also becomes the JVM default.
        Locale locale = new Locale(lng);
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        // If neither this context nor the application instance has resources, the context is
        // returned without the locale applied.
        if (resources == null) {
            try {
                resources = instance.getResources();
            } catch (Exception ignored) {
            }
            if (resources == null) {
                return context;
            }
        }

        Configuration configuration = new Configuration();

        // From API 26 a new context that overrides only the locale is returned. Older versions
        // update the shared Resources in place and return the original context.
        if (Build.VERSION.SDK_INT >= 26) {
            configuration.setLocale(locale);
            context = context.createConfigurationContext(configuration);
        } else {
            configuration.locale = locale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }

        return context;
    }

    @Override
    public final void onCreate() {
        // The handler is installed before super.onCreate so that crashes in the rest of start-up
        // also reach it.
        Thread.setDefaultUncaughtExceptionHandler(
                new CustomizedExceptionHandler("StackTraces"));
        super.onCreate();

        // Below API 24, the trust managers from StringUtils.createTrustManagers come before the
        // platform trust manager. If any step throws, the default HTTPS socket factory is not
        // replaced and start-up continues.
        try {
            Provider conscrypt = Conscrypt.newProvider();
            Security.insertProviderAt(conscrypt, 1);
            SSLContext sSLContext = SSLContext.getInstance("TLS", conscrypt.getName());
            X509TrustManager platformTrustManager = Conscrypt.getDefaultX509TrustManager();

            TrustManager[] trustManagerArray;
            if (Build.VERSION.SDK_INT >= 24) {
                trustManagerArray = new TrustManager[]{platformTrustManager};
            } else {
                TrustManager[] customTrustManagerArray = StringUtils.createTrustManagers(this);
                trustManagerArray = new TrustManager[customTrustManagerArray.length + 1];
                int len = customTrustManagerArray.length;
                System.arraycopy(customTrustManagerArray, 0, trustManagerArray, 0, len);
                trustManagerArray[len] = platformTrustManager;
            }

            sSLContext.init(null, trustManagerArray, null);
            HttpsURLConnection.setDefaultSSLSocketFactory(sSLContext.getSocketFactory());
        } catch (Exception ignored) {
        }

        Context context = getApplicationContext();

        // Channels and widgets are set up only when an entry matches both this pid and the package
        // name, meaning the main app process; the loop stops at that match.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        if (processInfos != null && processInfos.size() != 0) {
            boolean appCreated = false;
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
                appCreated = processInfo.pid == android.os.Process.myPid() && getPackageName().equals(processInfo.processName);
                if (appCreated) {
                    // From API 26, three channels are created, each passed through
                    // setLockscreenPublic; deleteOldChannel runs before the third is built, and
                    // only the third has its sound disabled.
                    if (Build.VERSION.SDK_INT >= 26) {
                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        NotificationHelper.checkChannelSupport();
                        android.app.NotificationChannel defaultChannel = NotificationHelper.createLowImportanceChannel(
                                getText(R.string.notification_channel));
                        NotificationHelper.setLockscreenPublic(defaultChannel);
                        notificationManager.createNotificationChannel(defaultChannel);
                        NotificationHelper.checkChannelSupport();
                        android.app.NotificationChannel castChannel = NotificationHelper.createLowImportanceFpChannel(
                                getText(R.string.notification_channel_fp_mode));
                        NotificationHelper.setLockscreenPublic(castChannel);
                        notificationManager.createNotificationChannel(castChannel);
                        NotificationHelper.deleteOldChannel(notificationManager);
                        NotificationHelper.checkChannelSupport();
                        android.app.NotificationChannel fpChannel = NotificationHelper.createHighImportanceChannel(
                                getText(R.string.notification_channel_fp_ip));
                        NotificationHelper.disableSound(fpChannel);
                        NotificationHelper.setLockscreenPublic(fpChannel);
                        notificationManager.createNotificationChannel(fpChannel);
                    }
                    WidgetUpdater.widgetClasses.add(WidgetProvider.class);
                    WidgetUpdater.widgetClasses.add(WidgetDarkProvider.class);
                    break;
                }
            }
        }
    }

    @Override
    public final void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // 60 is ComponentCallbacks2.TRIM_MEMORY_MODERATE. At that level and above, including
        // TRIM_MEMORY_COMPLETE (80), both the station and network image caches are emptied.
        if (level >= 60) {
            Station2.imageCache.evictAll();
            BandItem.imageCache.evictAll();
        }
    }
}
