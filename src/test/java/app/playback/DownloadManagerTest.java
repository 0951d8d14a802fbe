/*
 * Tests DownloadManager against a ContentServer whose base URL is passed through the
 * vradio.server.base property. One test fetches a country flag once, caches it on disk and reuses
 * it; the other applies a catalogue update only when it is complete. Listeners added to the static
 * DownloadManager.listeners are cleared in tearDown so they don't outlive the test.
 */
package app.playback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import app.model.Flag;
import app.playback.listener.ItemChangeListener;

import contentserver.ContentServer;

import java.io.File;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private Context context;
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = new ContentServer();
        System.setProperty("vradio.server.base", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("vradio.server.base");
        DownloadManager.listeners.clear();
    }

    @Test
    public void countryFlagIsDownloadedOnceCachedAndShown() throws Exception {
        ArrayList<short[]> told = new ArrayList<>();
        DownloadManager.listeners.add((ItemChangeListener) told::add);
        // Asking for flag 3 returns a placeholder at once. The loop then waits up to 250 rounds of
        // 20 ms for a listener call naming item 3.
        Bitmap placeholder = Flag.loadBitmap(context, (short) 3, (short) 0);
        for (int i = 0; i < 250 && told.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertArrayEquals(new short[]{3}, told.get(0));
        assertTrue(new File(context.getFilesDir(), "Flags/3.png").exists());
        assertNotSame(placeholder, Flag.bitmapCache.get((short) 3));
        // after the cache is dropped the file on disk is used again, without the server
        Flag.cacheBitmap((short) 3, null);
        DownloadRequest again = new DownloadRequest(context, 2, null, 1);
        again.id = 3;
        assertTrue(DownloadManager.runRequest(again));
        assertEquals(1, server.requests.size());
    }

    @Test
    public void catalogueUpdateIsAppliedOnlyWhenWhole() throws Exception {
        DownloadRequest request = new DownloadRequest(context, 4, null, 1);
        server.updates.put(3408, "3410\n2\nUPDATE Version SET Code = 3410\n");
        // The first update body is rejected and the database keeps version 3408. The second is
        // accepted, raises it to 3409 and leaves no update.txt behind.
        assertFalse(DownloadManager.executeTask(request));
        assertEquals(3408, StationRepository.getInstance(context).database.getVersion());
        server.updates.put(3408, "3409\n1\nUPDATE Version SET Code = 3409\n");
        assertTrue(DownloadManager.executeTask(request));
        assertEquals(3409, StationRepository.getInstance(context).database.getVersion());
        assertFalse(new File(context.getFilesDir(), "update.txt").exists());
    }
}
