/*
 * Lists the application's screens as enum constants; ordinal() and values() follow declaration
 * order, so inserting or reordering constants changes both.
 */
package app.playback2;

/**
 * Screens of this application.
 */
public enum Screen {

  Hub,

  NowPlaying,

  NowPlayingPreferences,

  Options,

  Troubleshooting,

  Countries,

  Locations,

  Categories,

  Networks,

  Popular,

  BrowseLocation,

  BrowseGenre,

  BrowseNetwork,

  RecentlyListened,

  Favorites,

  Search,

  SleepTimer,

  AlarmClocks,

  AlarmClockEdit,

  Schedules,

  ScheduleEdit,

  UserStations,

  UserStationEdit,

  Recordings,

  Equalizer,

  TitlesHistory,

  TitlesCollection;
}
