package androidx.emoji2.text;

/** Stand-in for EmojiCompat.MetadataRepoLoader (obfuscated name): a(callback) loads the metadata. */
public interface h_2 {
    void a(j callback);
}
