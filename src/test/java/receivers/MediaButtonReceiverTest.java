/*
 * Sends media-key broadcasts as key-up events and reads the last playback command back from the
 * broadcasts the app sent in response. A single next key maps straight to its command.
 * Headset-hook presses turn into a command only after a pause, so the test advances the looper
 * clock one second before it looks.
 */
package receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Media keys arrive as MEDIA_BUTTON broadcasts and turn into playback commands. */
@RunWith(RobolectricTestRunner.class)
public class MediaButtonReceiverTest {
    final Application app = RuntimeEnvironment.getApplication();

    void press(int keyCode) {
        // Only ACTION_UP events are sent; the package is set so the app's receiver gets the
        // implicit broadcast.
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(app.getPackageName())
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    Intent lastCommand() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Scans newest first. The prefix matches PLAY, PLAY_NEXT, PLAY_PREVIOUS and PLAYSTOP, so
        // the MEDIA_BUTTON broadcasts themselves are skipped and older commands are shadowed by
        // newer ones.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (sent.get(i).getAction().startsWith("com.solnera.vradio.PLAY")) return sent.get(i);
        }
        return null;
    }

    @Test
    public void nextKeySkipsToTheNextStation() {
        press(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals("com.solnera.vradio.PLAY_NEXT", lastCommand().getAction());
        assertEquals(13003, lastCommand().getIntExtra("s", 0));
    }

    @Test
    public void headsetPressesAreCountedOnceTheyStop() {
        press(KeyEvent.KEYCODE_HEADSETHOOK);
        // One second of looper time lets the press count settle before the command is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("com.solnera.vradio.PLAYSTOP", lastCommand().getAction());

        // Three presses with no clock advance between them count as one group, which must end up
        // as PLAY_PREVIOUS.
        for (int i = 0; i < 3; i++) press(KeyEvent.KEYCODE_HEADSETHOOK);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("com.solnera.vradio.PLAY_PREVIOUS", lastCommand().getAction());
        assertEquals(13102, lastCommand().getIntExtra("s", 0));
    }
}
