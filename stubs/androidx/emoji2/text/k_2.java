package androidx.emoji2.text;

import android.content.Context;

/** Stand-in for EmojiCompatInitializer.BackgroundDefaultLoader (obfuscated name): a is its context. */
public final class k_2 {
    public final Context a;

    public k_2(Context context) {
        a = context.getApplicationContext();
    }
}
