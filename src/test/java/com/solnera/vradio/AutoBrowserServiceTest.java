/*
 * Drives the car-facing media browser service the way the framework would. connect builds the
 * playback service first and registers its binder, so the browser service's bind to it succeeds,
 * and then builds the browser service. children passes onLoadChildren a Result that captures
 * whatever is sent and runs the main looper until that happens, and ids flattens the items to
 * their media ids. One test checks that a country's regions are distinct and non-empty. The other
 * walks from the root through genres and sub-genres to the first playable item and checks the
 * start command that reaches the playback service.
 */
package com.solnera.vradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.media.MediaBrowserCompat$MediaItem;

import androidx.media.MediaBrowserServiceCompat.Result;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.Station2;
import app.playback.StationPlayer;

/**
 * A media-browser client (a car) connects as the framework connects it, walks the tree from its
 * root to a station and plays it: the playback service is started with the station.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoBrowserServiceTest {

    /**
     * The Result may be sent later from the main thread, so the looper is advanced in 50 ms steps,
     * up to 200 steps (10 s of looper time), until the anonymous subclass has captured a list; a
     * parent that never answers leaves the list empty and fails the size check.
     */
    static List<MediaBrowserCompat$MediaItem> children(AutoBrowserService service, String parentId) {
        List<List<MediaBrowserCompat$MediaItem>> sent = new ArrayList<>();
        Result result = new Result(parentId) {
            @Override
            protected void onResultSent(List<MediaBrowserCompat$MediaItem> list) {
                sent.add(list);
            }
        };
        service.onLoadChildren(parentId, result);
        for (int i = 0; i < 200 && sent.isEmpty(); i++) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        assertEquals("children of " + parentId, 1, sent.size());
        return sent.get(0);
    }

    static List<String> ids(List<MediaBrowserCompat$MediaItem> items) {
        List<String> ids = new ArrayList<>();
        for (MediaBrowserCompat$MediaItem item : items) ids.add(item.description.getMediaId());
        return ids;
    }

    static AutoBrowserService connect() {
        Application app = RuntimeEnvironment.getApplication();
        // Screens that earlier tests left open stay in the player's static listener lists.
        StationPlayer.playbackListeners.clear();
        StationPlayer.stationListListeners.clear();
        // The browser service binds to the playback service, as Android binds it.
        PlaybackService playback = Robolectric.buildService(PlaybackService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlaybackService.class),
                playback.onBind(new Intent(app, PlaybackService.class)));
        // The intent carries the media-browser action that a browser client binds with, so the
        // service is created for a connecting client.
        return Robolectric.buildService(AutoBrowserService.class,
                new Intent("android.media.browse.MediaBrowserService")).create().get();
    }

    /** A country's regions each have their own id and list their own stations. */
    @Test
    public void countryRegionsListTheirStations() {
        AutoBrowserService service = connect();
        List<String> regions = ids(children(service, "c1"));
        // Comparing the set's size with 3 also fails on a repeated region id, because duplicates
        // collapse in the set: three items with one id repeated give a set of size 2.
        assertEquals(3, new java.util.HashSet<>(regions).size());
        for (String region : regions) assertTrue(region, !children(service, region).isEmpty());
    }

    @Test
    public void browsesFromTheRootToAStationAndPlaysIt() {
        Application app = RuntimeEnvironment.getApplication();
        AutoBrowserService service = connect();
        // onGetRoot must answer with "rootId" for a client package and uid, and the root's five
        // categories must then come back in this fixed order.
        assertEquals("rootId", service.onGetRoot("com.example.car", 10001, null).rootId);
        assertEquals(List.of("cFavorites", "cRecent", "cGenres", "cNetworks", "cCountries"), ids(children(service, "rootId")));

        // Genres, then one genre's sub-genres, then its stations.
        MediaBrowserCompat$MediaItem station = null;
        String parent = null;
        // The labelled break leaves all three loops at the first item flagged FLAG_PLAYABLE, and
        // keeps its sub-genre's id as the parent that is sent with the pick.
        search:
        for (MediaBrowserCompat$MediaItem genre : children(service, "cGenres")) {
            for (MediaBrowserCompat$MediaItem sub : children(service, genre.description.getMediaId())) {
                for (MediaBrowserCompat$MediaItem item : children(service, sub.description.getMediaId())) {
                    if ((item.flags & MediaBrowserCompat$MediaItem.FLAG_PLAYABLE) != 0) {
                        station = item;
                        parent = sub.description.getMediaId();
                        break search;
                    }
                }
            }
        }
        assertNotNull("a playable station under the genres", station);
        assertTrue(station.description.getMediaId().startsWith("s"));

        // The car picks it: the session's play-from-media-id, as the framework relays it.
        Bundle extras = new Bundle();
        extras.putString("parentId", parent);
        // Clearing the earlier starts makes getNextStartedService return the intent that this pick
        // causes, not one left over from setup.
        shadowOf(app).clearStartedServices();
        service.sessionCallback.g(station.description.getMediaId(), extras);
        // Idling runs whatever the callback posted to the main thread, so the start request is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(PlaybackService.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("command", 0));
        // Setting Station2's class loader on the extras before reading them lets the parcelable
        // under "s" be rebuilt as that class.
        started.getExtras().setClassLoader(Station2.class.getClassLoader());
        Station2 played = started.getParcelableExtra("s");
        // Media ids are "s" followed by the station id: for "s12", substring(1) gives "12", so the
        // played station must have id 12.
        assertEquals(Integer.parseInt(station.description.getMediaId().substring(1)), played.stationId);
    }
}
