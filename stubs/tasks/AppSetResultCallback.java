package tasks;

// Stand-in for gms tasks OnSuccess/OnFailure listener pair (cast).
public class AppSetResultCallback {
}
