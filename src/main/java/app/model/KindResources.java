/*
 * Maps a kind code to the title string, icon and colour resources used to show it. Codes 101 to
 * 104 and 301 are handled in the outer switch and codes 201 to 210 in the nested one. Any other
 * code throws IllegalArgumentException, so callers must pass only these values. Every path that
 * returns assigns all three final fields exactly once, which Java's definite-assignment rules
 * require.
 */
package app.model;

import com.solnera.vradio.R;

public final class KindResources
{
	public final int colorRes;
	public final int iconRes;
	public final int kind;
	public final int titleRes;

	public KindResources( int kind )
	{
		this.kind = kind;
		switch ( kind )
		{
			case 101:
				titleRes = R.string.title_countries;
				iconRes = R.drawable.ic_countries;
				colorRes = R.color.kind_countries;
				break;

			case 102:
				titleRes = R.string.title_categories;
				iconRes = R.drawable.ic_categories;
				colorRes = R.color.kind_categories;
				break;

			case 103:
				titleRes = R.string.title_genres;
				iconRes = R.drawable.ic_genres;
				colorRes = R.color.kind_genres;
				break;

			case 104:
				titleRes = R.string.title_popular;
				iconRes = R.drawable.ic_popular;
				colorRes = R.color.kind_popular;
				break;

			// 301 shares its icon and colour with 201 but uses a different title string.
			case 301:
				titleRes = R.string.hub_all_favorites;
				iconRes = R.drawable.ic_favorite_on;
				colorRes = R.color.kind_favorites;
				break;

			// The nested switch covers the 2xx codes; its throw means no object is built for an
			// unknown kind.
			default:
				switch ( kind )
				{
					case 201:
						titleRes = R.string.title_favorites;
						iconRes = R.drawable.ic_favorite_on;
						colorRes = R.color.kind_favorites;
						break;

					case 202:
						titleRes = R.string.title_user_stations;
						iconRes = R.drawable.ic_user_stations;
						colorRes = R.color.kind_user_stations;
						break;

					case 203:
						titleRes = R.string.title_recordings;
						iconRes = R.drawable.ic_recordings;
						colorRes = R.color.kind_recordings;
						break;

					case 204:
						titleRes = R.string.title_alarms;
						iconRes = R.drawable.ic_alarm;
						colorRes = R.color.kind_alarms;
						break;

					case 205:
						titleRes = R.string.title_sleep_timer;
						iconRes = R.drawable.ic_sleep_timer;
						colorRes = R.color.kind_sleep_timer;
						break;

					case 206:
						titleRes = R.string.title_schedules;
						iconRes = R.drawable.ic_schedules;
						colorRes = R.color.kind_schedules;
						break;

					case 207:
						titleRes = R.string.title_equalizer;
						iconRes = R.drawable.ic_equalizer;
						colorRes = R.color.kind_equalizer;
						break;

					case 208:
						titleRes = R.string.title_settings;
						iconRes = R.drawable.ic_settings;
						colorRes = R.color.kind_settings;
						break;

					case 209:
						titleRes = R.string.title_titles_history;
						iconRes = R.drawable.ic_titles_history;
						colorRes = R.color.kind_titles_history;
						break;

					case 210:
						titleRes = R.string.title_titles;
						iconRes = R.drawable.ic_file_play;
						colorRes = R.color.kind_titles;
						break;

					// Reached by any code outside 101 to 104, 201 to 210 and 301.
					default:
						throw new IllegalArgumentException();
				}
				break;
		}
	}
}
