/*
 * Per-station Consumer that sets a station's slot to StringUtils.computeMatchScore of its name
 * against the given table, for use with forEach over a station list.
 */
package app.media.effects;

import java.util.function.Consumer;

import app.model.Station;

public final class TransliterateConsumer implements Consumer {
    public final char[] table;

    public TransliterateConsumer(char[] table) {
        this.table = table;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        char[] table = this.table;
        Station station = (Station) obj;
        station.slot = StringUtils.computeMatchScore(station.name, table);
    }
}
