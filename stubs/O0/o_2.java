package O0;

/** Stand-in for a library callback (obfuscated name): c(host, item, flag). */
public interface o_2 {
    void c(n_2 host, p_2 item, boolean flag);
}
