package android.support.v4.media;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for a class the shrinker merged (obfuscated name): androidx.appcompat.app.ActionBar,
 * over the framework's action bar of the activity (C setDisplayHomeAsUpEnabled, D
 * setHomeActionContentDescription, E setHomeAsUpIndicator, G setTitle, k getDisplayOptions),
 * plus the static helpers that its callers use (y reads emoji metadata, c cancels work, h makes a
 * failed task).
 */
public final class a_2 {
    public final ActionBar bar;

    public a_2(ActionBar bar) {
        this.bar = bar;
    }

    public void C(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void D(int resId) {
        bar.setHomeActionContentDescription(resId);
    }

    public void E(Drawable indicator) {
        bar.setHomeAsUpIndicator(indicator);
    }

    public void G(CharSequence title) {
        bar.setTitle(title);
    }

    public int k() {
        return bar.getDisplayOptions();
    }

    /**
     * emoji2's MetadataListReader.read: the emoji metadata of an OpenType font, the FlatBuffers
     * table that the font's 'meta' table holds under the tag 'Emji'.
     */
    public static metadatalist.MetadataList y(java.nio.ByteBuffer font) throws java.io.IOException {
        java.nio.ByteBuffer bb = font.duplicate();
        bb.order(java.nio.ByteOrder.BIG_ENDIAN);
        int base = bb.position();
        int numTables = bb.getShort(base + 4) & 0xFFFF;
        long metaOffset = -1;
        for (int i = 0; i < numTables; i++) {
            int record = base + 12 + i * 16;
            if (bb.getInt(record) == 0x6D657461) { // 'meta'
                metaOffset = bb.getInt(record + 8) & 0xFFFFFFFFL;
                break;
            }
        }
        if (metaOffset < 0) {
            throw new java.io.IOException("Cannot read metadata.");
        }
        int meta = base + (int) metaOffset;
        long numMaps = bb.getInt(meta + 12) & 0xFFFFFFFFL;
        for (int i = 0; i < numMaps; i++) {
            int map = meta + 16 + i * 12;
            if (bb.getInt(map) == 0x456D6A69) { // 'Emji'
                bb.position(meta + bb.getInt(map + 4));
                return metadatalist.MetadataList.root(bb.slice());
            }
        }
        throw new java.io.IOException("Cannot read metadata.");
    }

    /** Play services' Tasks.forException: a task that has already failed with the exception. */
    public static tasks.Task h(Exception e) {
        return tasks.Task.forException(e);
    }

    /** WorkManager's cancelWorkById helper: cancels the work through the runner. */
    public static void c(androidx.work.impl.WorkManagerImpl runner, String workSpecId) {
        runner.cancel(workSpecId);
    }
}
