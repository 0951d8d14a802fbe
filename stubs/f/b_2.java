package f;

/** Stand-in for androidx.activity.result.ActivityResultCallback (obfuscated name): b = onActivityResult. */
public interface b_2 {
    void b(Object result);
}
