/*
 * TrackItem that adds an expiry and a level.
 */
package app.model;

public final class TimedRecord extends TrackItem
{
	public final long expiry;
	public final int level;

	public TimedRecord( long id , long expiry , String title , String text , int level , long time )
	{
		super( title , text , id , time );
		this.expiry = expiry;
		this.level = level;
	}

	/**
	 * Only the id is compared, so expiry and level play no part in matching.
	 */
	@Override
	public final boolean equals( Object obj )
	{
		if ( obj instanceof TimedRecord )
		{
			TimedRecord timedItem = ( TimedRecord ) obj;
			return timedItem.id == id;
		}
		else
		{
			return false;
		}
	}
}
