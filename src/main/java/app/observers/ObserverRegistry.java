/*
 * One static, untyped list that starts with room for two screens.
 */
package app.observers;

import java.util.ArrayList;

/** The open Now Playing screens and their options screens, kept while their views exist. */
public final class ObserverRegistry {
    public static final ArrayList observers = new ArrayList(2);
}
