package androidx.emoji2.text;

/** Stand-in for androidx.emoji2.text.EmojiCompat: only its Config. */
public final class EmojiCompat {
    private EmojiCompat() {
    }

    /** EmojiCompat.Config (the FontRequestEmojiCompatConfig that DefaultEmojiCompatConfig makes): loader loads the metadata. */
    public static class Config {
        public final Object loader;

        public Config(o_2 loader) {
            this.loader = loader;
        }
    }
}
