/*
 * Represents a country flag entry. It finds flags by country code, caches flag bitmaps with a
 * shared placeholder while a download is pending, builds image file names and orders flag lists.
 * All bitmap access goes through the static cache under one lock, and loadBitmap and cacheBitmap
 * must agree on its boxed Short keys. The region sort reads each flag's last-seen time from
 * preferences through getLastSeen and moves the local country's flags and its neighbours among the
 * flags that were never seen.
 */
package app.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.media.effects.StringUtils;
import app.playback.DownloadManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public final class Flag extends Entity
{
	/**
	 * Shared placeholder, decoded once from the region drawable and stored for every id whose real
	 * flag is not cached yet.
	 */
	public static Bitmap iconBitmap;
	/**
	 * Keys are boxed Short ids; every read and write is synchronized on this map.
	 */
	public static final HashMap bitmapCache = new HashMap();
	public static long cacheTime = -1;
	public String countryCode;
	public short id;
	/**
	 * -1 means not read yet; getLastSeen loads the value from preferences once.
	 */
	public long lastSeen = -1;
	public int sortOrder;
	public short variant;

	/**
	 * Builds the empty id-0 flag that findByCode returns when nothing matches; callers test id ==
	 * 0 for the not-found case.
	 */
	public Flag( int defaultId )
	{
		id = 0;
		title = "";
		countryCode = "";
		sortOrder = 0;
		kind = 0;
	}
	public Flag()
	{
	}

	/**
	 * Linear, case-sensitive search; a null code or no match yields a fresh id-0 flag, never null.
	 */
	public static Flag findByCode(ArrayList flags, String code) {
		if (code != null) {
			for (Flag flag : (ArrayList<Flag>) flags) {
				if (code.equals(flag.countryCode)) {
					return flag;
				}
			}
		}
		return new Flag(0);
	}

	/**
	 * On a miss the placeholder is cached under the id before the download is requested, so later
	 * calls return the placeholder without another request until cacheBitmap stores the real image
	 * or removes the entry. The short id boxes to Short, matching cacheBitmap's keys.
	 */
	public static Bitmap loadBitmap( Context context , short id , short variant ) {
		Bitmap bitmap;
		synchronized ( bitmapCache )
		{
			bitmap = ( Bitmap ) bitmapCache.get( id );
			if ( bitmap == null )
			{
				if ( iconBitmap == null )
				{
					iconBitmap = BitmapFactory.decodeResource( context.getResources() , R.drawable.region );
				}
				bitmapCache.put( id , iconBitmap );
				DownloadManager.requestCountryFlag( context , id , variant );
				bitmap = iconBitmap;
			}
		}
		return bitmap;
	}

	/**
	 * Example: id 12 with variant 3 gives "12v3.png", or "12v3temp.png" when tempFile is set; a
	 * variant of 0 or below gives "12.png".
	 */
	public static String buildFileName(int id, short variant, boolean tempFile) {
		StringBuilder sb = new StringBuilder();
		Object prefix = variant > 0 ? (id + "v" + variant) : Integer.valueOf(id);
		sb.append(prefix);
		sb.append(tempFile ? "temp.png" : ".png");
		return sb.toString();
	}

	/**
	 * Null drops the entry so the next loadBitmap tries again. Otherwise && binds tighter than ||:
	 * once the placeholder exists, any other bitmap replaces the current entry, and any bitmap
	 * fills an empty slot.
	 */
	public static void cacheBitmap(short flagId, Bitmap bitmap) {
		synchronized ( bitmapCache )
		{
			if ( bitmap == null )
			{
				bitmapCache.remove( Short.valueOf( flagId ) );
			}
			else if ( iconBitmap != null && bitmap != iconBitmap || bitmapCache.get(Short.valueOf(flagId)) == null )
			{
				bitmapCache.put( Short.valueOf( flagId ) , bitmap );
			}
		}
	}

	/**
	 * sortOrder 1 only sorts by sortKey14. Any other value sorts by sortKey3, then moves the
	 * device country's flag and its listed neighbours (for AU these are NZ and GB) to just before
	 * the first flag that was never seen.
	 */
	public static void sortByRegion(Context context, ArrayList flags, int sortOrder) {
		if (sortOrder != 1) {
			Collections.sort(flags, SortKeys.sortKey3);
			String sortTag = StringUtils.getCountryCode(context).toUpperCase();
			ArrayList uniqueFlags = new ArrayList();
			Flag localFlag = findByCode(flags, sortTag);
			// An unmatched local code returns the id-0 flag, which is left out here; neighbour
			// lookups are not checked, so id-0 flags can be added and are dropped below.
			if (localFlag.id != 0) {
				uniqueFlags.add(localFlag);
			}
			switch (sortTag) {
				case "AU":
					uniqueFlags.add(findByCode(flags, "NZ"));
					uniqueFlags.add(findByCode(flags, "GB"));
					break;
				case "CA":
					uniqueFlags.add(findByCode(flags, "US"));
					break;
				case "DE":
					uniqueFlags.add(findByCode(flags, "AT"));
					uniqueFlags.add(findByCode(flags, "BE"));
					uniqueFlags.add(findByCode(flags, "CH"));
					uniqueFlags.add(findByCode(flags, "LI"));
					uniqueFlags.add(findByCode(flags, "LU"));
					break;
				case "GR":
					uniqueFlags.add(findByCode(flags, "CY"));
					uniqueFlags.add(findByCode(flags, "DE"));
					break;
				case "NZ":
					uniqueFlags.add(findByCode(flags, "AU"));
					uniqueFlags.add(findByCode(flags, "GB"));
					break;
				case "TR":
					uniqueFlags.add(findByCode(flags, "DE"));
					break;
				case "US":
					uniqueFlags.add(findByCode(flags, "CA"));
					uniqueFlags.add(findByCode(flags, "GB"));
					break;
			}
			// Only the local and neighbouring flags that were never used get moved
			for (int i = uniqueFlags.size() - 1; i >= 0; i--) {
				// A getLastSeen of 0 means no stored timestamp; walking backwards keeps the
				// indices valid while items are removed.
				if (((Flag) uniqueFlags.get(i)).id == 0 || ((Flag) uniqueFlags.get(i)).getLastSeen().longValue() != 0) {
					uniqueFlags.remove(i);
				}
			}
			if (uniqueFlags.size() > 0) {
				// removeAll matches through equals by id, so each moved flag is taken out before
				// it is put back.
				flags.removeAll(uniqueFlags);
				// Insert them right before the first never-used flag
				for (int i2 = 0; i2 < flags.size(); i2++) {
					if (((Flag) flags.get(i2)).getLastSeen().longValue() == 0) {
						flags.addAll(i2, uniqueFlags);
						uniqueFlags.clear();
						break;
					}
				}
				// No flag with a last-seen time of 0 was left, so the moved flags go to the end.
				if (uniqueFlags.size() > 0) {
					flags.addAll(uniqueFlags);
					return;
				}
				return;
			}
			return;
		}
		Collections.sort(flags, SortKeys.sortKey14);
	}

	/**
	 * Reads the preference key "cLTS_" plus id, with a default of 0, and keeps the result in
	 * lastSeen.
	 */
	public final Long getLastSeen() {
		if (lastSeen < 0) {
			lastSeen = app.prefs.Prefs.getInstance(null).prefs.getLong("cLTS_" + this.id, 0);
		}
		return Long.valueOf(lastSeen);
	}

	@Override
	public final boolean equals(Object obj) {
		// Identity rests on the id alone.
		return (obj instanceof Flag) && id == ((Flag) obj).id;
	}
}
