// Stand-in for RegisteredMediaRouteProvider.ControllerConnection (obfuscated): a() = controller id,
// b() = terminate (release), c() = attach to a connection.
package s0;

public interface W_2 {
    int a();

    void b();

    void c(V_2 connection);
}
