package B0;

// Stand-in for iterator exception helper (kotlin/collection "fromIterator" throw helper, R8-merged) – trivial stand-in.
public class ErrorHelper {
}
