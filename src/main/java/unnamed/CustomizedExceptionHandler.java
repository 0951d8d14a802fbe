/*
 * Records uncaught exceptions to a file before the process goes down, and then passes them on. On
 * each uncaught exception it makes the folder under the app's files directory, writes the stack
 * trace to a file named after the current time in milliseconds, and then calls the handler that
 * was the default when this object was created. Any failure while writing is swallowed, so the
 * earlier handler is always reached when one exists.
 */
package unnamed;

import com.solnera.vradio.App;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes the stack trace of an uncaught exception into files/<folder>/<time>.txt, then hands the
 * exception on to the handler that was installed before.
 */
public final class CustomizedExceptionHandler implements Thread.UncaughtExceptionHandler {
    public final String folder;
    /**
     * Read once, when the object is made, so it must be made before it is installed as the
     * default; made afterwards, it would find itself and call itself without end.
     */
    public final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    public CustomizedExceptionHandler(String folder) {
        this.folder = folder;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable e) {
        try {
            File dir = new File(App.instance.getFilesDir(), folder);
            dir.mkdirs();
            try (PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, System.currentTimeMillis() + ".txt")))) {
                e.printStackTrace(writer);
            }
        } catch (Exception ignored) {
        }
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
