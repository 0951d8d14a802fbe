package app.model;

/**
 * An entry of the titles collection: a saved title or a named group of titles.
 */
public interface Identifiable {
}
