package androidx.emoji2.text;

import metadata.MetadataItem;
import metadatalist.MetadataList;

/**
 * Stand-in for androidx.emoji2.text.TypefaceEmojiRasterizer (obfuscated name): the emoji at index
 * of a metadata repository; c() is its metadata item, b() its number of codepoints.
 */
public final class t_2 {
    private final app.work.ComponentHolder repo;
    private final int index;

    public t_2(app.work.ComponentHolder repo, int index) {
        this.repo = repo;
        this.index = index;
    }

    public MetadataItem c() {
        return ((MetadataList) repo.target).item(index);
    }

    public int b() {
        return c().codepointsLength();
    }

    int codepointAt(int i) {
        return c().codepoint(i);
    }
}
