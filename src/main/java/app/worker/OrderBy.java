/*
 * Orders pairs of values by one of 22 rules: kinds 0 to 20 each have one, and any other kind uses
 * the default station rule. Text is compared with Collator.getInstance(), so titles and names
 * follow the default locale's collation rather than raw character codes. Kinds 5 to 13 sort mixed
 * lists where SimpleRecord or Station2 items always follow the other entries, which are compared
 * as ItemGroup by title. Many numeric rules return a plain difference, so only its sign matters.
 */
package app.worker;

import app.model.AlarmSettings;
import app.model.AudioFile;
import app.model.AudioInfo;
import app.model.BandItem;
import app.model.Entity;
import app.model.Flag;
import app.model.Identifiable;
import app.model.ItemGroup;
import app.model.Listable;
import app.model.Placeholder;
import app.model.Schedule;
import app.model.SimpleRecord;
import app.model.SortableEntry;
import app.model.Station;
import app.model.Station2;

import java.text.Collator;
import java.util.Comparator;

public final class OrderBy implements Comparator {
  /**
   * Fixed at construction, so one instance always applies the same rule.
   */
  public final int kind;

  public OrderBy(int kind) {
    this.kind = kind;
  }

  @Override
  public final int compare(Object first, Object second) {
    switch(this.kind) {
      case 0: {
        byte[] firstBytes = (byte[])first;
        byte[] secondBytes = (byte[])second;
        // Kind 0 puts shorter arrays first and compares equal lengths byte by byte as signed
        // values: {1, 2} against {1, 5} gives -3, and {-1} sorts before {1}.
        if(firstBytes.length == secondBytes.length) {
          for(int i = 0; i < firstBytes.length; ++i) {
            if(firstBytes[i] != secondBytes[i]) {
              return firstBytes[i] - secondBytes[i];
            }
          }
          return 0;
        }
        return firstBytes.length - secondBytes.length;
      }
      case 1: {
        // Kind 1 orders AlarmSettings by title.
        return Collator.getInstance().compare(((AlarmSettings)first).title, ((AlarmSettings)second).title);
      }
      case 2: {
        // Kinds 2 and 4 sort by ascending maxValue.
        return ((SortableEntry)first).maxValue - ((SortableEntry)second).maxValue;
      }
      case 3: {
        Flag firstFlag = (Flag)first;
        Flag secondFlag = (Flag)second;
        // Kind 3 puts the latest lastSeen first, since the operands are swapped, and breaks ties
        // by title.
        int order = secondFlag.getLastSeen().compareTo(firstFlag.getLastSeen());
        return order == 0 ? Collator.getInstance().compare(firstFlag.title, secondFlag.title) : order;
      }
      case 4: {
        return ((Placeholder)first).maxValue - ((Placeholder)second).maxValue;
      }
      case 5: {
        Identifiable firstItem = (Identifiable)first;
        Identifiable secondItem = (Identifiable)second;
        // Kind 5 orders records by title, then artist; a record against a group returns 1, so
        // records follow groups.
        boolean firstIsRecord = firstItem instanceof SimpleRecord;
        if(firstIsRecord && secondItem instanceof SimpleRecord) {
          int order = Collator.getInstance().compare(((SimpleRecord)firstItem).title, ((SimpleRecord)secondItem).title);
          return order == 0 ? Collator.getInstance().compare(((SimpleRecord)firstItem).artist, ((SimpleRecord)secondItem).artist) : order;
        }
        return firstIsRecord ? 1 : (secondItem instanceof SimpleRecord ? -1 : Collator.getInstance().compare(((ItemGroup)firstItem).title, ((ItemGroup)secondItem).title));
      }
      case 6: {
        Identifiable firstItem = (Identifiable)first;
        Identifiable secondItem = (Identifiable)second;
        boolean firstIsRecord = firstItem instanceof SimpleRecord;
        if(firstIsRecord && secondItem instanceof SimpleRecord) {
          // Kind 6 matches kind 5 but compares artist before title.
          int order = Collator.getInstance().compare(((SimpleRecord)firstItem).artist, ((SimpleRecord)secondItem).artist);
          return order == 0 ? Collator.getInstance().compare(((SimpleRecord)firstItem).title, ((SimpleRecord)secondItem).title) : order;
        }
        return firstIsRecord ? 1 : (secondItem instanceof SimpleRecord ? -1 : Collator.getInstance().compare(((ItemGroup)firstItem).title, ((ItemGroup)secondItem).title));
      }
      case 7: {
        Identifiable firstItem = (Identifiable)first;
        Identifiable secondItem = (Identifiable)second;
        boolean firstIsRecord = firstItem instanceof SimpleRecord;
        if(!firstIsRecord || !(secondItem instanceof SimpleRecord)) {
          return firstIsRecord ? 1 : (secondItem instanceof SimpleRecord ? -1 : Collator.getInstance().compare(((ItemGroup)firstItem).title, ((ItemGroup)secondItem).title));
        }
        // Kind 7 puts the longest record first by swapping the operands of Long.compare.
        return Long.compare(((SimpleRecord)secondItem).length, ((SimpleRecord)firstItem).length);
      }
      case 8: {
        Listable firstEntry = (Listable)first;
        Listable secondEntry = (Listable)second;
        boolean firstIsStation = firstEntry instanceof Station2;
        // Kind 8 orders stations by name after every group.
        if(!firstIsStation || !(secondEntry instanceof Station2)) {
          return firstIsStation ? 1 : (secondEntry instanceof Station2 ? -1 : Collator.getInstance().compare(((ItemGroup)firstEntry).title, ((ItemGroup)secondEntry).title));
        }
        return Collator.getInstance().compare(((Station2)firstEntry).name, ((Station2)secondEntry).name);
      }
      case 9: {
        Listable firstEntry = (Listable)first;
        Listable secondEntry = (Listable)second;
        boolean firstIsStation = firstEntry instanceof Station2;
        if(!firstIsStation || !(secondEntry instanceof Station2)) {
          return firstIsStation ? 1 : (secondEntry instanceof Station2 ? -1 : Collator.getInstance().compare(((ItemGroup)firstEntry).title, ((ItemGroup)secondEntry).title));
        }
        // Kind 9 sorts stations by ascending getFirstGroupItem, then by name.
        int order = Integer.compare(((Station2)firstEntry).getFirstGroupItem(), ((Station2)secondEntry).getFirstGroupItem());
        return order == 0 ? Collator.getInstance().compare(((Station2)firstEntry).name, ((Station2)secondEntry).name) : order;
      }
      case 10: {
        Listable firstEntry = (Listable)first;
        Listable secondEntry = (Listable)second;
        boolean firstIsStation = firstEntry instanceof Station2;
        if(!firstIsStation || !(secondEntry instanceof Station2)) {
          return firstIsStation ? 1 : (secondEntry instanceof Station2 ? -1 : Collator.getInstance().compare(((ItemGroup)firstEntry).title, ((ItemGroup)secondEntry).title));
        }
        // Kind 10 puts the latest getLastTimestamp first, then sorts by name.
        int order = ((Station2)secondEntry).getLastTimestamp().compareTo(((Station2)firstEntry).getLastTimestamp());
        return order == 0 ? Collator.getInstance().compare(((Station2)firstEntry).name, ((Station2)secondEntry).name) : order;
      }
      case 11: {
        Listable firstEntry = (Listable)first;
        Listable secondEntry = (Listable)second;
        boolean firstIsStation = firstEntry instanceof Station2;
        if(!firstIsStation || !(secondEntry instanceof Station2)) {
          return firstIsStation ? 1 : (secondEntry instanceof Station2 ? -1 : Collator.getInstance().compare(((ItemGroup)firstEntry).title, ((ItemGroup)secondEntry).title));
        }
        // Kind 11 sorts stations by ascending priority.
        return ((Station2)firstEntry).priority - ((Station2)secondEntry).priority;
      }
      case 12: {
        Listable firstEntry = (Listable)first;
        Listable secondEntry = (Listable)second;
        boolean firstIsStation = firstEntry instanceof Station2;
        if(!firstIsStation || !(secondEntry instanceof Station2)) {
          return firstIsStation ? 1 : (secondEntry instanceof Station2 ? -1 : Collator.getInstance().compare(((ItemGroup)firstEntry).title, ((ItemGroup)secondEntry).title));
        }
        // Kind 12 takes each station's highest stream bitrate, starting from 0 so a station
        // without streams counts as 0; streams of 64 and 128 come before a single 96, and equal
        // maxima fall back to ascending priority.
        short secondMaxBitrate = 0;
        for(Object stream: ((Station2)secondEntry).streams) {
          short bitrate = ((AudioInfo)stream).bitrate;
          if(bitrate > secondMaxBitrate) {
            secondMaxBitrate = bitrate;
          }
        }
        short firstMaxBitrate = 0;
        for(Object stream: ((Station2)firstEntry).streams) {
          short bitrate = ((AudioInfo)stream).bitrate;
          if(bitrate > firstMaxBitrate) {
            firstMaxBitrate = bitrate;
          }
        }
        int order = secondMaxBitrate - firstMaxBitrate;
        return order == 0 ? ((Station2)firstEntry).priority - ((Station2)secondEntry).priority : order;
      }
      case 13: {
        Listable firstEntry = (Listable)first;
        Listable secondEntry = (Listable)second;
        boolean firstIsStation = firstEntry instanceof Station2;
        if(!firstIsStation || !(secondEntry instanceof Station2)) {
          return firstIsStation ? 1 : (secondEntry instanceof Station2 ? -1 : Collator.getInstance().compare(((ItemGroup)firstEntry).title, ((ItemGroup)secondEntry).title));
        }
        // Kind 13 sorts by ascending getMinBitrate, then ascending priority.
        int order = ((Station2)firstEntry).getMinBitrate() - ((Station2)secondEntry).getMinBitrate();
        return order == 0 ? ((Station2)firstEntry).priority - ((Station2)secondEntry).priority : order;
      }
      case 14: {
        // Kind 14 orders entities by title.
        return Collator.getInstance().compare(((Entity)first).title, ((Entity)second).title);
      }
      case 15: {
        Entity firstEntity = (Entity)first;
        Entity secondEntity = (Entity)second;
        // Kind 15 puts the higher rank first, then sorts by title.
        int order = secondEntity.rank - firstEntity.rank;
        return order == 0 ? Collator.getInstance().compare(firstEntity.title, secondEntity.title) : order;
      }
      case 16: {
        // Kind 16 sorts by ascending sortOrder.
        return ((BandItem)first).sortOrder - ((BandItem)second).sortOrder;
      }
      case 17: {
        AudioFile firstFile = (AudioFile)first;
        AudioFile secondFile = (AudioFile)second;
        // Kind 17 lists folders before files and sorts each set by name.
        boolean firstIsFolder = firstFile.isFolder();
        String firstName = firstFile.name;
        if(firstIsFolder && secondFile.isFolder()) {
          return Collator.getInstance().compare(firstName, secondFile.name);
        }
        if(firstFile.isFolder()) {
          return -1;
        }
        return secondFile.isFolder() ? 1 : Collator.getInstance().compare(firstName, secondFile.name);
      }
      case 18: {
        // Kind 18 puts the most recently modified file first.
        return Long.compare(((AudioFile)second).lastModified, ((AudioFile)first).lastModified);
      }
      case 19: {
        AudioFile firstFile = (AudioFile)first;
        AudioFile secondFile = (AudioFile)second;
        // Kind 19 lists folders first by name, then files by size, largest first, from the size
        // difference cast to int.
        return firstFile.isFolder() && secondFile.isFolder() ? Collator.getInstance().compare(firstFile.name, secondFile.name) : (firstFile.isFolder() ? -1 : (secondFile.isFolder() ? 1 : ((int)(secondFile.size - firstFile.size))));
      }
      case 20: {
        // Kind 20 orders schedules by title.
        return Collator.getInstance().compare(((Schedule)first).title, ((Schedule)second).title);
      }
      default: {
        Station firstStation = (Station)first;
        Station secondStation = (Station)second;
        // The default rule puts the higher slot first, then sorts by ascending rank.
        int order = Integer.compare(secondStation.slot, firstStation.slot);
        return order == 0 ? firstStation.rank - secondStation.rank : order;
      }
    }
  }
}
