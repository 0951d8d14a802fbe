/*
 * Pull interface the chained readers share: fill a range, step back, report position.
 */
package app.media.stream;

import java.io.IOException;

public interface DataSource {

    int read(final byte[] buf, int off, int len, final boolean eof) throws IOException;

    boolean skip(int n);

    long getPosition();
}
