/*
 * TrackItem whose equality checks only the id, so records with the same id match even when title,
 * text or time differ.
 */
package app.model;

public final class SimpleRecord extends TrackItem implements Identifiable {
	public SimpleRecord(String title, String text, long id, long time) {
		super(title, text, id, time);
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj instanceof SimpleRecord) {
			SimpleRecord simpleRecord = (SimpleRecord) obj;
			if (simpleRecord.id == id) {
				return true;
			}
		}
		return false;
	}
}
