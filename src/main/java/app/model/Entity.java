/*
 * Base for model items, holding the title, rank and kind they share.
 */
package app.model;

public abstract class Entity implements Comparable {
    public String title;
    public int rank;
    public int kind;

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        return equals((Entity) obj) ? 1 : -1;
    }
}
