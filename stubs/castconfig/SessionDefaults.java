package castconfig;

// Stand-in for cast framework option value type (CastOptions session defaults).
public class SessionDefaults {
}
