package app.adcore;

// Stand-in for gms ads internal zzu/zzt component registry (components.cookieManagerProvider).
public class AdsContext {
}
