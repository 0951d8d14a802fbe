package app.cast;

// Stand-in for cast internal holder (owner).
public class SessionHolder {
}
