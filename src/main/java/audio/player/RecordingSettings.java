/*
 * Immutable naming and storage choices for one recording, set once through the constructor and
 * read field by field when the file is named and placed.
 */
package audio.player;

/**
 * How one recording is named and where it goes: partOrder 1 puts the time before the title;
 * lineMode picks the sub-folder (0 none, 2 date, else title); a fileNameMode of 1 to 4 (from a
 * schedule) overrides it; grouping 1 builds the name from the groupingOrder codes; storage 0 is
 * the app's folder, 1 the public music folder, 2 the chosen location.
 */
public final class RecordingSettings
{
	public final int partOrder;
	public final int lineMode;
	public final String name;
	public final int fileNameMode;
	public final String groupingOrder;
	public final int grouping;
	public final int storage;
	public final String location;
	public final boolean resume;

	/**
	 * Arguments go in field order, and most are ints next to each other, so swapping two of them
	 * compiles without any error.
	 */
	public RecordingSettings(int partOrder, int lineMode, String name, int fileNameMode, String groupingOrder,
						 int grouping, int storage, String location, boolean resume)
	{
		this.partOrder = partOrder;
		this.lineMode = lineMode;
		this.name = name;
		this.fileNameMode = fileNameMode;
		this.groupingOrder = groupingOrder;
		this.grouping = grouping;
		this.storage = storage;
		this.location = location;
		this.resume = resume;
	}
}
