/*
 * Offers station-type filter entries to a spinner, with ids 1 to 4 and an optional id 0 for "any".
 * labels and ids are parallel lists in insertion order, and idByLabel maps each label back to its
 * id. Every lookup walks these lists in order and skips hidden ids, so visible positions are
 * renumbered without gaps. The labels must be distinct, or the map would merge entries.
 */
package app.playback2;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.solnera.vradio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.NoSuchElementException;

/**
 * Spinner adapter with filter options whose entries can be hidden by id.
 */
public final class FilterSpinnerAdapter extends ArrayAdapter {

  public final ArrayList<String> labels = new ArrayList<>(3);
  public final HashMap<String, Long> idByLabel = new HashMap<>();
  public final ArrayList<Long> ids = new ArrayList<>(3);
  public final ArrayList<Long> hiddenIds = new ArrayList<>(3);

  /**
   * ArrayAdapter's own item list stays empty; getCount, getItem and getItemId are overridden to
   * read the lists here instead.
   */
  public FilterSpinnerAdapter(final Context context, final boolean addAllOption) {
    super(context, android.R.layout.simple_spinner_dropdown_item);
    if (addAllOption) {
      String any = context.getString(R.string.string_any);
      this.labels.add(any);
      long id = 0L;
      this.ids.add(id);
      this.idByLabel.put(any, id);
    }
    String opt1 = context.getString(R.string.label_terrestrial);
    this.labels.add(opt1);
    long id1 = 1L;
    this.ids.add(id1);
    this.idByLabel.put(opt1, id1);
    String opt2 = context.getString(R.string.label_webstream);
    this.labels.add(opt2);
    long id2 = 2L;
    this.ids.add(id2);
    this.idByLabel.put(opt2, id2);
    String opt3 = context.getString(R.string.label_podcast);
    this.labels.add(opt3);
    long id3 = 3L;
    this.ids.add(id3);
    this.idByLabel.put(opt3, id3);
    String opt4 = context.getString(R.string.directory_user_stations);
    this.labels.add(opt4);
    long id4 = 4L;
    this.ids.add(id4);
    this.idByLabel.put(opt4, id4);
  }

  /**
   * Gets the position of a given id in the list. If the id is hidden, -1 is returned instead.
   */
  public int positionOf(long id) {
    // Example with ids 0 to 4 and id 2 hidden: positionOf(3) counts 0 and 1, skips 2 without
    // counting, and returns 2; positionOf(2) returns -1.
    int position = 0;
    for (long e : this.ids) {
      if (this.hiddenIds.contains(e)) {
        if (e == id) {
          return -1;
        }
      } else {
        if (e == id) {
          return position;
        } else {
          position += 1;
        }
      }
    }
    // Entry is not found.
    throw new NoSuchElementException();
  }

  /**
   * Sets entry ids to be hidden from the list.
   */
  public void setHiddenIds(final ArrayList<Long> ids) {
    // The option with id 0 is never hidden.
    this.hiddenIds.clear();
    // Id 0 is dropped even when the adapter has no "any" entry; a duplicate id in the argument is
    // added twice.
    for (long id : ids) {
      if (id != 0L) {
        this.hiddenIds.add(id);
      }
    }
  }

  @Override
  public int getCount() {
    // This matches the number of visible entries only while hiddenIds holds distinct ids that
    // exist in the list.
    return this.labels.size() - this.hiddenIds.size();
  }

  @Override
  public Object getItem(int position) {
    int index = 0;
    for (String label : this.labels) {
      // Unboxing cannot fail for constructor-added labels, because each one was put into idByLabel
      // together with its id.
      long id = this.idByLabel.get(label);
      if (this.hiddenIds.contains(id)) {
        continue;
      }
      // Example with "any" present and id 2 hidden: position 2 skips the webstream label and
      // returns the podcast label.
      if (position == index) {
        return label;
      } else {
        index += 1;
      }
    }
    // Item is not found.
    throw new NoSuchElementException();
  }

  @Override
  public long getItemId(int position) {
    // Same walk as getItem, but it returns the entry's id; with id 2 hidden, position 2 gives 3.
    int index = 0;
    for (String label : this.labels) {
      long id = this.idByLabel.get(label);
      if (this.hiddenIds.contains(id)) {
        continue;
      }
      if (position == index) {
        return id;
      } else {
        index += 1;
      }
    }
    // Item is not found.
    throw new NoSuchElementException();
  }

}
