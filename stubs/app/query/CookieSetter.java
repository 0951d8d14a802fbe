package app.query;

// Stand-in for gms ads internal cookie setter.
public class CookieSetter {
}
