package R3;

// Stand-in for kotlin.jvm.functions.Function0: a block without arguments.
public interface a_2 {
    Object a();
}
