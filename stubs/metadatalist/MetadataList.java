package metadatalist;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import metadata.MetadataItem;

/**
 * Stand-in for androidx.emoji2.text.flatbuffer.MetadataList: the root table of the emoji
 * metadata (a FlatBuffers table at position in buffer; field 6 is the list of items).
 */
public final class MetadataList {
    public final Object buffer;
    public final int position;

    public MetadataList(ByteBuffer buffer, int position) {
        this.buffer = buffer;
        this.position = position;
    }

    /** The root table of a FlatBuffers buffer. */
    public static MetadataList root(ByteBuffer bb) {
        bb.order(ByteOrder.LITTLE_ENDIAN);
        return new MetadataList(bb, bb.getInt(bb.position()) + bb.position());
    }

    /** The position of a field, relative to the table, or 0 when the table lacks it. */
    public int offset(int vtableOffset) {
        ByteBuffer bb = (ByteBuffer) buffer;
        int vtable = position - bb.getInt(position);
        return vtableOffset < bb.getShort(vtable) ? bb.getShort(vtable + vtableOffset) : 0;
    }

    public MetadataItem item(int index) {
        ByteBuffer bb = (ByteBuffer) buffer;
        // The offset is used unchecked, unlike the library, which gives null when the table has no
        // list field.
        int vector = offset(6) + position;
        int start = vector + bb.getInt(vector) + 4;
        int element = start + index * 4;
        return new MetadataItem(bb, element + bb.getInt(element));
    }
}
