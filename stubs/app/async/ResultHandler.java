package app.async;

// Stand-in for gms ads internal result handler.
public class ResultHandler {
}
