package app.lang;

// Stand-in for kotlin Function type (callback).
public class Invocable {
}
