package metadata;

import java.nio.ByteBuffer;

/**
 * Stand-in for androidx.emoji2.text.flatbuffer.MetadataItem: one emoji's FlatBuffers table (field
 * 4 its id, 16 its codepoints).
 */
public final class MetadataItem {
    public final Object buffer;
    public final int position;

    public MetadataItem(ByteBuffer buffer, int position) {
        this.buffer = buffer;
        this.position = position;
    }

    /** The position of a field, relative to the table, or 0 when the table lacks it. */
    public int offset(int vtableOffset) {
        ByteBuffer bb = (ByteBuffer) buffer;
        int vtable = position - bb.getInt(position);
        return vtableOffset < bb.getShort(vtable) ? bb.getShort(vtable + vtableOffset) : 0;
    }

    public int codepointsLength() {
        int o = offset(16);
        if (o == 0) {
            return 0;
        }
        ByteBuffer bb = (ByteBuffer) buffer;
        int vector = o + position;
        return bb.getInt(vector + bb.getInt(vector));
    }

    public int codepoint(int index) {
        ByteBuffer bb = (ByteBuffer) buffer;
        // The offset is used unchecked, unlike the library, which gives 0 when the table has no
        // codepoints field.
        int vector = offset(16) + position;
        return bb.getInt(vector + bb.getInt(vector) + 4 + index * 4);
    }
}
