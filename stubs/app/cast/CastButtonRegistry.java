package app.cast;

// Stand-in for com.google.android.gms.cast.framework.CastButtonFactory (registeredItems, lock, routeButtons).
public class CastButtonRegistry {
}
