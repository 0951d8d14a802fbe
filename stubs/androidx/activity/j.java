package androidx.activity;

import android.content.Intent;

import androidx.activity.result.ActivityResultRegistry;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for androidx.activity.result.ActivityResultRegistry (ComponentActivity's, obfuscated
 * name): a maps request codes to keys, e keys to their callback and contract, d lists the keys
 * waiting for a result; f holds the raw results that came while no callback listened, g_2 the
 * parsed ones. a(requestCode, resultCode, data) delivers a result.
 */
public class j extends ActivityResultRegistry {
    public final HashMap<Integer, String> a = new HashMap<>();
    public final ArrayList<String> d = new ArrayList<>();
    public final HashMap<String, CallbackAndContract> e = new HashMap<>();
    public final HashMap<String, Object> f = new HashMap<>();
    public final HashMap<String, Object> g_2 = new HashMap<>();

    /** dispatchResult: false when the request code is unknown. */
    public final boolean a(int requestCode, int resultCode, Intent data) {
        String key = a.get(requestCode);
        if (key == null) {
            return false;
        }
        CallbackAndContract entry = e.get(key);
        if (entry != null && entry.callback != null && d.contains(key)) {
            d.remove(key);
            entry.callback.onActivityResult(entry.contract.parseResult(resultCode, data));
        } else {
            g_2.remove(key);
            // AndroidX keeps a pending result as an ActivityResult in a Bundle; this stub keeps a
            // two-element array of the result code and the intent.
            f.put(key, new Object[] {resultCode, data});
        }
        return true;
    }
}
