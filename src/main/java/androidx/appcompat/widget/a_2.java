/*
 * Holds three values passed to the constructor; c and b are final, while a can still be changed
 * afterwards.
 */
package androidx.appcompat.widget;

/**
 * Options of one stream source: the station's image style (its metadata mode), whether it plays
 * for an alarm (then failures are retried without a limit) and the seconds buffered before play.
 */
public final class a_2 {

    public final Object c;
    public boolean a;
    public final int b;

    public a_2(Object c, boolean a, int b) {
        this.c = c;
        this.a = a;
        this.b = b;
    }
}
