package app.support;

/** Stand-in for androidx.emoji2.text.EmojiCompat.Config (FontRequestEmojiCompatConfig): loader loads the metadata. */
public class FontConfig {
    public final Object loader;

    public FontConfig(androidx.emoji2.text.o_2 loader) {
        this.loader = loader;
    }
}
