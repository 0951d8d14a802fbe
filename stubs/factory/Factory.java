package factory;

/** Stand-in for a library factory (javax.inject.Provider-like): get() makes the object. */
public interface Factory {
    Object get();
}
