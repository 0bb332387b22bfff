/*
 * Writes a FlatBuffers table of four fields: two longs in slots 0 and 1, an offset in slot 2 and
 * an int in slot 3. build wraps startObject and endObject around the add calls and returns the
 * table's offset. The add methods are valid only between those two calls.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class SegmentBuilder extends Table {
  public static void addFirstLong(FlatBufferBuilder builder, long firstLong) { builder.addLong(0, firstLong, 0); }
  public static void addSecondLong(FlatBufferBuilder builder, long secondLong) { builder.addLong(1, secondLong, 0); }
  public static void addOffsetField(FlatBufferBuilder builder, int offsetField) { builder.addOffset(2, offsetField, 0); }
  public static void addIntField(FlatBufferBuilder builder, int intField) { builder.addInt(3, intField, 0); }
  public static int createIntVector(FlatBufferBuilder builder, int[] data) {
    builder.startVector(4, data.length, 4);
    // Elements go in last to first because the builder writes its buffer back to front.
    for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]);
    return builder.endVector();
  }
  public static int endObject(FlatBufferBuilder builder) { return builder.endObject(); }
  public static int build(FlatBufferBuilder builder, 
       long firstLong,
       long secondLong,
       int offsetField,
       int intField) {
    builder.startObject(4);
    // The 8-byte longs are added before the 4-byte fields, which keeps alignment padding low.
    SegmentBuilder.addSecondLong(builder, secondLong);
    SegmentBuilder.addFirstLong(builder, firstLong);
    SegmentBuilder.addIntField(builder, intField);
    SegmentBuilder.addOffsetField(builder, offsetField);
    return SegmentBuilder.endObject(builder);
  }
}
