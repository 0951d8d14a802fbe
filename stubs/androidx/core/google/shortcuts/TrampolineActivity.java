package androidx.core.google.shortcuts;

import android.app.Activity;
import android.content.Intent;
import java.net.URISyntaxException;
import android.os.Bundle;

/**
 * Stand-in for androidx.core.google.shortcuts.TrampolineActivity: opened from an indexed
 * shortcut, it starts the shortcut's own intent (extra "shortcutUrl", an intent URI) and finishes.
 */
public class TrampolineActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("shortcutUrl");
        if (url != null) {
            try {
                startActivity(Intent.parseUri(url, Intent.URI_INTENT_SCHEME));
            } catch (URISyntaxException | RuntimeException e) {
                // an unreadable or unresolvable shortcut opens nothing
            }
        }
        finish();
    }
}
