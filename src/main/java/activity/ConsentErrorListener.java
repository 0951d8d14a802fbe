/*
 * Holds only the int kind fixed at construction; this class keeps no other state and has no
 * behaviour.
 */
package activity;

/**
 * The failure listener of the consent information update that MainActivity starts: a failed
 * update leaves the consent state as it was, and the app goes on without showing a form.
 */
public final class ConsentErrorListener {
    public final int kind;

    public ConsentErrorListener(int kind) {
        this.kind = kind;
    }
}
