/*
 * Subtracts one; for example, constant 3 gives index 2.
 */
package app.enums;

/**
 * Enum constants that the code keeps as ints numbered from 1; indexOf gives the 0-based ordinal.
 */
public final class Ordinals {

    public static int indexOf(int constant) {
        return constant - 1;
    }
}
