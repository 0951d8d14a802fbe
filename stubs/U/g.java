package U;

/**
 * Stand-in for a library animation holder (obfuscated name; what the shrinker merged here is not
 * known from its one caller): n is its host, an app.playback.handler.N.
 */
public class g {
    public Object n;

    public g(Object host) {
        n = host;
    }
}
