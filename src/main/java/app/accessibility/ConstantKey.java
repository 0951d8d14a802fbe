/*
 * Makes every ConstantKey equal to every other: equals accepts any ConstantKey instance, and
 * hashCode hashes one fixed array, so all instances share a single hash code.
 */
package app.accessibility;

import java.util.Arrays;

public final class ConstantKey {
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ConstantKey)) {
            return false;
        } else {
            ((ConstantKey) other).getClass();
            return true;
        }
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode((new Object[]{0, 1, 0, 0, 0, Boolean.FALSE}));
    }
}
