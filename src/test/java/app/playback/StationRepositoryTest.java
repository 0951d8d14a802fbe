/*
 * Tests StationRepository on the bundled catalogue: first-start extraction, browsing, search,
 * ranks, favourites with folders, user stations, and replacement of an outdated database. setUp
 * clears the static instance fields of StationRepository and Prefs by reflection, so each test
 * starts with fresh singletons. restart clears only the repository's instance, to show what
 * survives a reload from stored data. The expected counts and names come from the catalogue's
 * content.
 */
package app.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.model.AudioInfo;
import app.model.BandItem;
import app.model.Flag;
import app.model.SortableEntry;
import app.model.Station2;
import app.station.db.StationDatabase;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StationRepositoryTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // each test is a fresh install: no singletons from the one before
        for (Class<?> owner : new Class<?>[]{StationRepository.class, app.prefs.Prefs.class}) {
            try {
                // Reflection is needed to reset the static instance field. A missing field fails
                // the test with AssertionError rather than passing silently.
                Field field = owner.getDeclaredField("instance");
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    // a new start: the repository singleton is created again from the stored data
    private StationRepository restart() throws Exception {
        Field field = StationRepository.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        return StationRepository.getInstance(context);
    }

    @Test
    public void firstStartExtractsCatalogueAndDecryptsStream() throws Exception {
        StationRepository repository = StationRepository.getInstance(context);
        // The catalogue is written to device-protected storage as sta.db.
        assertTrue(context.createDeviceProtectedStorageContext().getDatabasePath("sta.db").exists());
        Station2 station = repository.getStation(context, 1);
        assertEquals("Radio Vltava", station.name);
        AudioInfo stream = station.streams.get(0);
        // The first stream's payloadText must read back as this plain URL.
        assertEquals("http://127.0.0.1/vltava.mp3", stream.payloadText());
        assertEquals(1, stream.streamId);
        // An unknown id gives a station with id 0 rather than null.
        assertEquals(0, repository.getStation(context, 999).stationId);
    }

    @Test
    public void browsesByCountryGenreAndNetwork() throws Exception {
        StationRepository repository = StationRepository.getInstance(context);
        ArrayList<Flag> countries = repository.getCountries();
        assertEquals(3, countries.size());
        // the whole country, then its regions; stations of a region and of its country
        assertEquals(3, repository.getLocationsForCountry(0, context, (short) 1).size());
        assertEquals(2, repository.getStationsFor((short) 0, 101, (short) 0).size());
        // Region 101 has 2 stations, while country 1 with no region has 5.
        assertEquals(5, repository.getStationsFor((short) 1, 0, (short) 0).size());
        // Rock takes in Hard Rock
        assertEquals(3, repository.getStationsFor((short) 0, 0, (short) 10).size());
        ArrayList<SortableEntry> categories = repository.getCategories();
        assertEquals(2, categories.size());
        ArrayList networks = repository.getAllNetworks();
        assertEquals(2, networks.size());
        // The second network in the list has 3 stations.
        assertEquals(3, repository.getNetworkStations(((BandItem) networks.get(1)).id).size());
    }

    @Test
    public void searchPutsBestMatchesFirstAndTiesByRank() throws Exception {
        StationRepository repository = StationRepository.getInstance(context);
        ArrayList found = repository.searchStations(context, "rock");
        // the three rock stations score alike; Prague Rock is ranked (5th), the others are not
        assertEquals("Prague Rock", ((Station2) found.get(0)).name);
        for (int i = 1; i < 3; i++) {
            assertTrue(((Station2) found.get(i)).name.endsWith("Rock"));
        }
        assertEquals(3, found.size());
        // A query that matches nothing gives an empty list. findStation returns id 9 for "london
        // jazz" and id 0 for a blank query.
        assertTrue(repository.searchStations(context, "xyzzy polka").isEmpty());
        assertEquals(9, repository.findStation(context, "london jazz").stationId);
        assertEquals(0, repository.findStation(context, " ").stationId);
    }

    @Test
    public void favouritesAndUserStationsSurviveRestart() throws Exception {
        StationRepository repository = StationRepository.getInstance(context);
        Station2 station = repository.getStation(context, 3);
        assertTrue(repository.addToFavorites(context, station, null));
        // Adding the same station to the same folder a second time returns false.
        assertFalse(repository.addToFavorites(context, station, null));
        ArrayList<String> folder = new ArrayList<>();
        folder.add("Evening");
        assertTrue(StationRepository.addGroup(repository.favorites, null, "Evening"));
        assertTrue(repository.addToFavorites(context, repository.getStation(context, 9), folder));
        // Ids are handed out counting down: once userId is used, the next id is userId - 1, as
        // checked after restart.
        int userId = repository.nextUserStationId();
        ArrayList<AudioInfo> streams = new ArrayList<>();
        streams.add(new AudioInfo("http://127.0.0.1/mine.mp3"));
        new Station2(userId, "g", "My Radio", streams, "").save(context);
        repository.userStations.children.add(userId);
        // Both lists are saved before restart, because the restarted repository reads only stored
        // data.
        repository.saveUserStations(context, true);
        repository.saveFavorites(context, true);

        StationRepository restarted = restart();
        assertTrue(restarted.isFavorite(station, null));
        assertTrue(restarted.isFavorite(restarted.getStation(context, 9), folder));
        assertFalse(restarted.isFavorite(restarted.getStation(context, 1), null));
        assertEquals("My Radio", restarted.getStation(context, userId).name);
        assertEquals(userId - 1, restarted.nextUserStationId());
        // The removal is checked after another restart, so it must reach storage too.
        restarted.removeStation(context, station, null);
        assertFalse(restart().isFavorite(station, null));
    }

    @Test
    public void outdatedCopyIsReplacedByTheBundledOne() throws Exception {
        File file = context.createDeviceProtectedStorageContext().getDatabasePath("sta.db");
        // Lowering the stored version to 3407 makes the next open replace the file with the
        // bundled copy at 3408.
        new StationDatabase(context).database.execSQL("UPDATE Version SET Code = ?", new Object[]{3407});
        assertEquals(3408, new StationDatabase(context).getVersion());
        // a file that is no database at all is replaced too
        java.nio.file.Files.write(file.toPath(), new byte[]{1, 2, 3});
        assertEquals(3408, new StationDatabase(context).getVersion());
    }

    @Test
    public void ranksOrderStationsAndUnrankedSortLast() throws Exception {
        StationRepository repository = StationRepository.getInstance(context);
        // Station 4 has rank 1. Unranked station 12 gets Integer.MAX_VALUE, so any ascending sort
        // puts it last.
        assertEquals(1, repository.getStation(context, 4).priority);
        assertEquals(Integer.MAX_VALUE, repository.getStation(context, 12).priority);
        ArrayList stations = repository.getStationsFor((short) 0, 0, (short) 13);
        // classical: Vltava (2nd) before the unranked ones
        assertEquals(1, ((Station2) stations.get(0)).stationId);
        // Network ranks run opposite to their ids: network 2 is first and network 1 second.
        assertEquals(1, repository.getNetwork(2).rank);
        assertEquals(2, repository.getNetwork(1).rank);
        // the hub's suggestions for English: London Jazz (4th) before the three unranked
        ArrayList suggested = StationRepository.fetchSuggestedStations(context, "eng");
        assertEquals(4, suggested.size());
        // The list holds station ids, so the first entry is the id 9 itself.
        assertEquals(9, suggested.get(0));
    }
    @Test
    public void foldersRenameMoveAndRemoveByTheirGroups() throws Exception {
        StationRepository repository = StationRepository.getInstance(context);
        // The slash stays part of the folder name, as the escaped browse key below shows.
        StationRepository.addGroup(repository.favorites, null, "A/B");
        StationRepository.addGroup(repository.favorites, null, "C");
        repository.addToFavorites(context, repository.getStation(context, 1), null);
        ArrayList<String> path = new ArrayList<>();
        path.add("A/B");
        repository.addToFavorites(context, repository.getStation(context, 9), path);
        // the browse key escapes the slash in a folder name
        assertEquals(9, ((Station2) repository.getListForKey(context, "cFavorites/A//B").get(0)).stationId);
        // The root lists folders first, A/B then C, then stations, so index 2 is station 1.
        ArrayList items = repository.getFavoriteGroupItems(context, null);
        app.model.ItemGroup a = (app.model.ItemGroup) items.get(0);
        app.model.ItemGroup c = (app.model.ItemGroup) items.get(1);
        // Renaming C to the name of its sibling A/B fails; renaming it to D succeeds.
        assertFalse(StationRepository.renameGroup(repository.favorites, c, "A/B"));
        assertTrue(StationRepository.renameGroup(repository.favorites, c, "D"));
        // a folder can't go into itself; a station moves into a folder
        assertFalse(StationRepository.moveNode(repository.favorites, a, null, repository.favorites.findNode(path)));
        Station2 first = (Station2) items.get(2);
        assertTrue(StationRepository.moveNode(repository.favorites, first, null, repository.favorites.findNode(path)));
        // After the move, station 1 must be the first item in A/B.
        StationRepository.moveItem(repository.favorites.findNode(path), first, null);
        assertEquals(1, ((Station2) repository.getFavoriteGroupItems(context, path).get(0)).stationId);
        // Removing A/B takes its stations with it and leaves the root holding only D, the renamed
        // C.
        assertTrue(StationRepository.removeGroup(repository.favorites, a));
        assertEquals("D", ((app.model.ItemGroup) repository.getFavoriteGroupItems(context, null).get(0)).title);
        assertEquals(1, repository.getFavoriteGroupItems(context, null).size());
    }
}
