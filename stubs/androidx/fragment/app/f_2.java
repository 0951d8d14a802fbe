package androidx.fragment.app;

/**
 * Stand-in for a special effect of DefaultSpecialEffectsController (obfuscated name): c is the
 * operation it belongs to, whose a is the controller running it.
 */
public class f_2 {
    public final Operation c;

    public f_2(Z_2 controller) {
        c = new Operation(controller);
        controller.running.add(this);
    }

    /** The operation of an effect: a is its controller. */
    public static final class Operation {
        public final Object a;

        Operation(Z_2 controller) {
            a = controller;
        }
    }
}
