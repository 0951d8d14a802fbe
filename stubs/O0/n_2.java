package O0;

/** Stand-in for a library callback host (obfuscated name) as its one caller uses it. */
public interface n_2 {
    void a(p_2 item);

    void b();

    void c();

    void d(p_2 item);

    void f(p_2 item);
}
