package app.ads;

// Stand-in for gms ads internal result Runnable.
public class ResultPoster {
}
