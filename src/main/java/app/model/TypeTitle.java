package app.model;

import com.solnera.vradio.R;

/**
 * Maps a type from 1 to 6 to its title string resource. Any other value throws
 * IllegalArgumentException.
 */
public final class TypeTitle
{
	public final int titleRes;
	public final int type;

	public TypeTitle( int type )
	{
		this.type = type;
		switch ( type )
		{
			case 1:
				titleRes = R.string.title_explore;
				break;

			case 2:
				titleRes = R.string.title_recent;
				break;

			case 3:
				titleRes = R.string.hub_data_usage_title;
				break;

			case 4:
				titleRes = R.string.hub_shortcut_title;
				break;

			case 5:
				titleRes = R.string.title_more;
				break;

			case 6:
				titleRes = R.string.hub_language_title;
				break;

			default:
				throw new IllegalArgumentException();
		}
	}
}
