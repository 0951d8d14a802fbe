package j3;

/** Stand-in for a material textfield listener (obfuscated name): a() tells of the change. */
public interface x_2 {
    void a();
}
