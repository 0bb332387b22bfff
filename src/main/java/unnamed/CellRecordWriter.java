/*
 * Builds a two-field FlatBuffers table: slot 0 holds a byte type tag, slot 1 an offset to an
 * object already built in the same builder. createCellRecord runs start, both adds and end in one
 * call.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class CellRecordWriter extends Table {

    public static int createCellRecord(FlatBufferBuilder builder, byte valueType, int value) {
        builder.startObject(2);
        // The 4-byte offset is added before the 1-byte field, largest first, which keeps padding
        // down.
        addOffset(builder, value);
        addValue(builder, valueType);
        return endCellRecord(builder);
    }

    public static void addValue(FlatBufferBuilder builder, byte valueType) {
        // A type of 0 equals the default and is not written unless the builder forces defaults.
        builder.addByte(0, valueType, 0);
    }

    public static void addOffset(FlatBufferBuilder builder, int value) {
        builder.addOffset(1, value, 0);
    }

    public static int endCellRecord(FlatBufferBuilder builder) {
        return builder.endObject();
    }

};
