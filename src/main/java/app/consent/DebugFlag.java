/*
 * Enumerates consent debug settings: forced display, EEA or non-EEA geography overrides, and
 * message previews.
 */
package app.consent;

public enum DebugFlag {
    DEBUG_PARAM_UNKNOWN,
    ALWAYS_SHOW,
    GEO_OVERRIDE_EEA,
    GEO_OVERRIDE_NON_EEA,
    PREVIEWING_DEBUG_MESSAGES;

    DebugFlag() {
    }
}
