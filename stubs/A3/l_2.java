// Stand-in for RegisteredMediaRouteProvider's controller callback (obfuscated): o = its owner
// (B0.b_2, whose c is the global router).
package A3;

public final class l_2 {
    public final Object o;

    public l_2(Object owner) {
        this.o = owner;
    }
}
