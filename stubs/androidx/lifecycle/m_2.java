package androidx.lifecycle;

/** Stand-in for androidx.lifecycle.Lifecycle.State (obfuscated name): the states in their order. */
public enum m_2 {
    DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED
}
