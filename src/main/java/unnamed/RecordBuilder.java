package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class RecordBuilder extends Table {

    public static void addFirstLong(FlatBufferBuilder builder, long firstLong) {
        // A value equal to the default 0 is left out of the table unless the builder forces
        // defaults, and readers then see 0.
        builder.addLong(0, firstLong, 0L);
    }

    public static void addSecondLong(FlatBufferBuilder builder, long secondLong) {
        builder.addLong(1, secondLong, 0L);
    }

    /**
     * Opens a table with four slots, fills slots 0 to 3 and returns the offset of the finished
     * table. The fields are added largest first, which keeps padding small and does not change
     * slot numbers.
     */
    public static int createRecord(FlatBufferBuilder builder, long firstLong, long secondLong, int intField, int stringField) {
        builder.startObject(4);
        addSecondLong(builder, secondLong);
        addFirstLong(builder, firstLong);
        // stringField must be an offset already created in this builder, before startObject,
        // because FlatBuffers can't build a nested object inside an open table.
        addOffsetField(builder, stringField);
        addIntField(builder, intField);
        return endRecord(builder);
    }

    public static void addIntField(FlatBufferBuilder builder, int intField) {
        builder.addInt(2, intField, 0);
    }

    public static void addOffsetField(FlatBufferBuilder builder, int offset) {
        builder.addOffset(3, offset, 0);
    }

    public static int endRecord(FlatBufferBuilder builder) {
        return builder.endObject();
    }

}
