package collection;

/**
 * Stand-in for a list the shrinker merged with androidx.collection.SparseArrayCompat (obfuscated):
 * its callers use it as an ArrayList.
 */
public class SparseList extends java.util.ArrayList {
}
