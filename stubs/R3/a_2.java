package R3;

// Stand-in for kotlin.jvm.functions.Function0 (a block without arguments; app.func.Action's call()).
public interface a_2 extends app.func.Action {
}
