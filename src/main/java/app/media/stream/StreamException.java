/*
 * Checked Throwable subtype with no state or message of its own.
 */
package app.media.stream;

public final class StreamException extends Throwable {
}
