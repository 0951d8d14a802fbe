/*
 * Creates ForegroundServiceStartNotAllowedException instances with fixed short messages and tests
 * whether an exception has that type. Each of the 27 factory methods returns a new exception whose
 * message is its own code string. No two methods share a message, so the message alone identifies
 * which factory produced an exception. The factories keep no state and never throw themselves.
 */
package app.playback2;

import android.app.ForegroundServiceStartNotAllowedException;

/**
 * Creates and recognizes {@link ForegroundServiceStartNotAllowedException} instances.
 */
public abstract class ErrorFactory {

  /**
   * instanceof is false for null and true for subclasses, so a null argument returns false.
   */
  public static boolean isServiceStartError(Exception ex) {
    return ex instanceof ForegroundServiceStartNotAllowedException;
  }

  /**
   * The stack trace is filled in at construction, so its top frame is this factory method and the
   * next frame is the caller that asked for the exception.
   */
  public static ForegroundServiceStartNotAllowedException createErrorO10() {
    return new ForegroundServiceStartNotAllowedException("o10");
  }

  public static ForegroundServiceStartNotAllowedException createErrorO101() {
    return new ForegroundServiceStartNotAllowedException("o101");
  }

  public static ForegroundServiceStartNotAllowedException createErrorO102() {
    return new ForegroundServiceStartNotAllowedException("o102");
  }

  public static ForegroundServiceStartNotAllowedException createErrorO103() {
    return new ForegroundServiceStartNotAllowedException("o103");
  }

  public static ForegroundServiceStartNotAllowedException createErrorO11() {
    return new ForegroundServiceStartNotAllowedException("o11");
  }

  public static ForegroundServiceStartNotAllowedException createErrorO111() {
    return new ForegroundServiceStartNotAllowedException("o111");
  }

  public static ForegroundServiceStartNotAllowedException createErrorO112() {
    return new ForegroundServiceStartNotAllowedException("o112");
  }

  public static ForegroundServiceStartNotAllowedException createErrorO12() {
    return new ForegroundServiceStartNotAllowedException("o12");
  }

  public static ForegroundServiceStartNotAllowedException createErrorO121() {
    return new ForegroundServiceStartNotAllowedException("o121");
  }

  public static ForegroundServiceStartNotAllowedException createErrorO13() {
    return new ForegroundServiceStartNotAllowedException("o13");
  }

  public static ForegroundServiceStartNotAllowedException createErrorO131() {
    return new ForegroundServiceStartNotAllowedException("o131");
  }

  public static ForegroundServiceStartNotAllowedException createErrorO141() {
    return new ForegroundServiceStartNotAllowedException("o141");
  }

  public static ForegroundServiceStartNotAllowedException createErrorO142() {
    return new ForegroundServiceStartNotAllowedException("o142");
  }

  public static ForegroundServiceStartNotAllowedException createErrorO143() {
    return new ForegroundServiceStartNotAllowedException("o143");
  }

  /**
   * Messages starting with "o" come from the factories above, and this single-digit one closes
   * that group.
   */
  public static ForegroundServiceStartNotAllowedException createErrorO3() {
    return new ForegroundServiceStartNotAllowedException("o3");
  }

  /**
   * From here on the messages are five-digit codes; like the others, each call returns a fresh
   * instance and never a shared one.
   */
  public static ForegroundServiceStartNotAllowedException createError15001() {
    return new ForegroundServiceStartNotAllowedException("15001");
  }

  public static ForegroundServiceStartNotAllowedException createError14001() {
    return new ForegroundServiceStartNotAllowedException("14001");
  }

  public static ForegroundServiceStartNotAllowedException createError14002() {
    return new ForegroundServiceStartNotAllowedException("14002");
  }

  public static ForegroundServiceStartNotAllowedException createError14003() {
    return new ForegroundServiceStartNotAllowedException("14003");
  }

  public static ForegroundServiceStartNotAllowedException createError14004() {
    return new ForegroundServiceStartNotAllowedException("14004");
  }

  /**
   * The 13xxx codes are spread over several methods (13001 to 13003, then 13101 to 13103), and
   * their order in the file does not follow the numbers.
   */
  public static ForegroundServiceStartNotAllowedException createError13001() {
    return new ForegroundServiceStartNotAllowedException("13001");
  }

  public static ForegroundServiceStartNotAllowedException createError13002() {
    return new ForegroundServiceStartNotAllowedException("13002");
  }

  public static ForegroundServiceStartNotAllowedException createError13003() {
    return new ForegroundServiceStartNotAllowedException("13003");
  }

  public static ForegroundServiceStartNotAllowedException createError13101() {
    return new ForegroundServiceStartNotAllowedException("13101");
  }

  /**
   * 16001 is the only code in its thousand range; the 13102 and 13103 methods that follow are
   * listed in reverse numeric order.
   */
  public static ForegroundServiceStartNotAllowedException createError16001() {
    return new ForegroundServiceStartNotAllowedException("16001");
  }

  public static ForegroundServiceStartNotAllowedException createError13103() {
    return new ForegroundServiceStartNotAllowedException("13103");
  }

  public static ForegroundServiceStartNotAllowedException createError13102() {
    return new ForegroundServiceStartNotAllowedException("13102");
  }
}
