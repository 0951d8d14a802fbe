/*
 * Three callbacks for a station list. The list arrives as a raw ArrayList, and onStationRemoved
 * gets only the station, without its list.
 */
package app.listeners;

import java.util.ArrayList;

import app.model.Station2;

/**
 * The screen behind a station list (ResultAdapter.stationFragment) or a station picker: told of a
 * tap on a station (with the list it is in), a long press (the popup; favouriteMode when the list
 * edits favourites) and a station removed from the list.
 */
public interface ItemToggleListener {
    void onStationSelected(Station2 station, ArrayList list);

    void onStationLongClick(Station2 station, ArrayList list, boolean favoriteMode);

    void onStationRemoved(Station2 station);
}
