package app.model;

/**
 * An entry of a browsable list: a station or a named group of entries.
 */
public interface Listable {
}
