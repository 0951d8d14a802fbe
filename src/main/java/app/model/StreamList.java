package app.model;

import java.util.ArrayList;

/**
 * A list of stations and groups that also carries a title. Items given to the constructor are copied into this
 * list.
 */
public final class StreamList extends ArrayList<Listable> {
  public StreamList(String title) {
    this(new ArrayList<>(0), title);
  }

  public StreamList() {
    this(new ArrayList<>(0), "");
  }

  public StreamList(ArrayList<? extends Listable> items, String title) {
    super(items);
    this.title = title;
  }

  public String title;
}
