package app.playback.handler;

import android.content.Context;

/** Stand-in for AlertController.AlertParams under another obfuscated name; i.f_2 does the work. */
public class f_2 extends i.f_2 {
    public f_2(Context context) {
        super(context);
    }
}
