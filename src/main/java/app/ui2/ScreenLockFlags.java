/*
 * Static helpers around platform calls. Four of them set an activity's show-when-locked or
 * turn-screen-on flag to true or false, and createClassLoader builds a DelegateLastClassLoader
 * over dexPath with the given parent. placeholder does nothing, and each platform call here needs
 * API level 27 or higher.
 */
package app.ui2;

import android.app.Activity;

import com.solnera.vradio.MainActivity;

import dalvik.system.DelegateLastClassLoader;

abstract public class ScreenLockFlags {
    
    public static void placeholder() {}
    
    public static void showOverLockScreen(Activity activity) {
        activity.setShowWhenLocked(true);
    }
    
    public static DelegateLastClassLoader createClassLoader(ClassLoader parent, String dexPath) {
        return new DelegateLastClassLoader(dexPath, parent);
    }
    
    public static void disableTurnScreenOn(MainActivity activity) {
        activity.setTurnScreenOn(false);
    }
    
    public static void disableShowWhenLocked(MainActivity activity) {
        activity.setShowWhenLocked(false);
    }
    
    public static void enableTurnScreenOn(MainActivity activity) {        
        activity.setTurnScreenOn(true);
    }
    
    public static void enableShowWhenLocked(MainActivity activity) {        
        activity.setShowWhenLocked(true);
    }
}
