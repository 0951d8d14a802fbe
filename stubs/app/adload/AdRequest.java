package app.adload;

// Stand-in for gms ads internal request.
public class AdRequest {
}
