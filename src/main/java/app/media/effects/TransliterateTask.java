/*
 * Callable that applies the same slot update as TransliterateConsumer to stations start through
 * end inclusive of a shared list, so a list can be split across executor tasks; e.g. start 0 and
 * end 9 cover ten stations. call always returns null.
 */
package app.media.effects;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.model.Station;

public final class TransliterateTask implements Callable {
    public final ArrayList entries;
    public final int end;
    public final char[] table;
    public final int start;

    public TransliterateTask(char[] table, ArrayList entries, int start, int end) {
        this.table = table;
        this.entries = entries;
        this.start = start;
        this.end = end;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        for (int i = this.start; i <= this.end; i++) {
            char[] table = this.table;
            Station station = (Station) this.entries.get(i);
            station.slot = StringUtils.computeMatchScore(station.name, table);
        }
        return null;
    }
}
