package castconfig;

// Stand-in for cast framework option value type (CastOptions route defaults).
public class RouteDefaults {
}
