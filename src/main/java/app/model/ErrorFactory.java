/*
 * Builds ForegroundServiceStartNotAllowedException instances whose message is a fixed code string,
 * one static method per code. The methods only construct and return the exception, so the caller
 * decides whether to throw it. They need API 31 or later, where the platform provides that
 * exception class.
 */
package app.model;

import android.app.ForegroundServiceStartNotAllowedException;

/**
 * Creates exceptions carrying error codes as their messages.
 */
public abstract class ErrorFactory {

    /**
     * Each call creates a new exception, so its stack trace is recorded at that call rather than
     * shared.
     */
    public static ForegroundServiceStartNotAllowedException error15003() {
        return new ForegroundServiceStartNotAllowedException("15003");
    }

    public static ForegroundServiceStartNotAllowedException error304() {
        return new ForegroundServiceStartNotAllowedException("304");
    }

    public static ForegroundServiceStartNotAllowedException error303() {
        return new ForegroundServiceStartNotAllowedException("303");
    }

    public static ForegroundServiceStartNotAllowedException error302() {
        return new ForegroundServiceStartNotAllowedException("302");
    }

    /**
     * The 11001 to 11003 and 15002 to 15003 codes have no O-prefixed form.
     */
    public static ForegroundServiceStartNotAllowedException error12001() {
        return new ForegroundServiceStartNotAllowedException("12001");
    }

    public static ForegroundServiceStartNotAllowedException error11003() {
        return new ForegroundServiceStartNotAllowedException("11003");
    }

    public static ForegroundServiceStartNotAllowedException error301() {
        return new ForegroundServiceStartNotAllowedException("301");
    }

    public static ForegroundServiceStartNotAllowedException error204() {
        return new ForegroundServiceStartNotAllowedException("204");
    }

    public static ForegroundServiceStartNotAllowedException error203() {
        return new ForegroundServiceStartNotAllowedException("203");
    }

    public static ForegroundServiceStartNotAllowedException error202() {
        return new ForegroundServiceStartNotAllowedException("202");
    }

    public static ForegroundServiceStartNotAllowedException error201() {
        return new ForegroundServiceStartNotAllowedException("201");
    }

    /**
     * The O-prefixed methods put a lowercase o before the digits: errorO191 gives "o191", which
     * differs from error191's "191".
     */
    public static ForegroundServiceStartNotAllowedException errorO191() {
        return new ForegroundServiceStartNotAllowedException("o191");
    }

    public static ForegroundServiceStartNotAllowedException errorO181() {
        return new ForegroundServiceStartNotAllowedException("o181");
    }

    public static ForegroundServiceStartNotAllowedException error15002() {
        return new ForegroundServiceStartNotAllowedException("15002");
    }

    public static ForegroundServiceStartNotAllowedException errorO175() {
        return new ForegroundServiceStartNotAllowedException("o175");
    }

    public static ForegroundServiceStartNotAllowedException errorO174() {
        return new ForegroundServiceStartNotAllowedException("o174");
    }

    public static ForegroundServiceStartNotAllowedException error11002() {
        return new ForegroundServiceStartNotAllowedException("11002");
    }

    public static ForegroundServiceStartNotAllowedException errorO173() {
        return new ForegroundServiceStartNotAllowedException("o173");
    }

    public static ForegroundServiceStartNotAllowedException errorO172() {
        return new ForegroundServiceStartNotAllowedException("o172");
    }

    public static ForegroundServiceStartNotAllowedException errorO171() {
        return new ForegroundServiceStartNotAllowedException("o171");
    }

    public static ForegroundServiceStartNotAllowedException errorO162() {
        return new ForegroundServiceStartNotAllowedException("o162");
    }

    public static ForegroundServiceStartNotAllowedException errorO161() {
        return new ForegroundServiceStartNotAllowedException("o161");
    }

    public static ForegroundServiceStartNotAllowedException errorO151() {
        return new ForegroundServiceStartNotAllowedException("o151");
    }

    public static ForegroundServiceStartNotAllowedException errorO144() {
        return new ForegroundServiceStartNotAllowedException("o144");
    }

    public static ForegroundServiceStartNotAllowedException error11001() {
        return new ForegroundServiceStartNotAllowedException("11001");
    }

    public static ForegroundServiceStartNotAllowedException error311() {
        return new ForegroundServiceStartNotAllowedException("311");
    }

    public static ForegroundServiceStartNotAllowedException error305() {
        return new ForegroundServiceStartNotAllowedException("305");
    }

    /**
     * error144 through error191 carry the same digits as the O-prefixed methods but without the
     * prefix. Callers must pick the exact method for the message they expect, since the two
     * strings never compare equal.
     */
    public static ForegroundServiceStartNotAllowedException error144() {
        return new ForegroundServiceStartNotAllowedException("144");
    }

    public static ForegroundServiceStartNotAllowedException error151() {
        return new ForegroundServiceStartNotAllowedException("151");
    }

    public static ForegroundServiceStartNotAllowedException error161() {
        return new ForegroundServiceStartNotAllowedException("161");
    }

    public static ForegroundServiceStartNotAllowedException error162() {
        return new ForegroundServiceStartNotAllowedException("162");
    }

    public static ForegroundServiceStartNotAllowedException error171() {
        return new ForegroundServiceStartNotAllowedException("171");
    }

    public static ForegroundServiceStartNotAllowedException error172() {
        return new ForegroundServiceStartNotAllowedException("172");
    }

    public static ForegroundServiceStartNotAllowedException error173() {
        return new ForegroundServiceStartNotAllowedException("173");
    }

    public static ForegroundServiceStartNotAllowedException error174() {
        return new ForegroundServiceStartNotAllowedException("174");
    }

    public static ForegroundServiceStartNotAllowedException error175() {
        return new ForegroundServiceStartNotAllowedException("175");
    }

    public static ForegroundServiceStartNotAllowedException error181() {
        return new ForegroundServiceStartNotAllowedException("181");
    }

    public static ForegroundServiceStartNotAllowedException error191() {
        return new ForegroundServiceStartNotAllowedException("191");
    }
}
