/*
 * Lists two platform kinds, plain Android and Android TV.
 */
package app.media.effects;

public enum PlatformType {
    ANDROID,
    ANDROID_TV
}
