package app.adload;

// Stand-in for gms ads internal loader (handleRequest/handleResponse).
public class AdLoader {
}
