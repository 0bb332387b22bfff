/*
 * Builds one FlatBuffers table with 15 field slots. createRecord opens the object, adds each value
 * to its slot through the per-slot helpers, closes the object and returns the table's offset
 * within the builder. Every helper passes zero as the default, so the builder may omit a zero
 * value unless it is set to force defaults.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class RecordTableWriter extends Table {

    /**
     * Slot 0 takes the offset of an object already built in the same builder; createRecord passes
     * name here.
     */
    public static void addOffset0(FlatBufferBuilder builder, int value) {
        builder.addOffset(0, value, 0);
    }

    public static void addByte3(FlatBufferBuilder builder, byte value) {
        builder.addByte(3, value, 0);
    }

    /**
     * Slot 5 is also stored as an offset, and createRecord feeds it the speed argument.
     */
    public static void addOffset5(FlatBufferBuilder builder, int value) {
        builder.addOffset(5, value, 0);
    }

    public static void addInt6(FlatBufferBuilder builder, int value) {
        builder.addInt(6, value, 0);
    }

    public static void addInt7(FlatBufferBuilder builder, int value) {
        builder.addInt(7, value, 0);
    }

    public static void addInt8(FlatBufferBuilder builder, int value) {
        builder.addInt(8, value, 0);
    }

    public static void addInt10(FlatBufferBuilder builder, int value) {
        builder.addInt(10, value, 0);
    }

    public static void addInt11(FlatBufferBuilder builder, int value) {
        builder.addInt(11, value, 0);
    }

    public static void addInt12(FlatBufferBuilder builder, int value) {
        builder.addInt(12, value, 0);
    }

    /**
     * Objects referenced by offset, such as name, must be built before this call, because
     * FlatBuffers does not allow building one object inside another.
     */
    public static int createRecord(FlatBufferBuilder builder,
                                   int name,
                                   long startTs,
                                   byte pointCount,
                                   byte interval,
                                   int duration,
                                   int speed,
                                   int sensorCount,
                                   int rotationCount,
                                   int motionCount,
                                   double totalDistance,
                                   int fromType,
                                   int enabled,
                                   int engineState,
                                   long lastTs,
                                   long flag) {
        // Reserves slots 0 to 14. All 15 are written below, each at most once.
        builder.startObject(15);
        // Fields are added largest first: longs and the double, then ints and offsets, then bytes.
        // This ordering lets the builder pack them with less padding.
        addLong14(builder, flag);
        addLong13(builder, lastTs);
        addDouble9(builder, totalDistance);
        addLong1(builder, startTs);
        addInt12(builder, engineState);
        addInt11(builder, enabled);
        addInt10(builder, fromType);
        addInt8(builder, motionCount);
        addInt7(builder, rotationCount);
        addInt6(builder, sensorCount);
        addOffset5(builder, speed);
        addInt4(builder, duration);
        addOffset0(builder, name);
        addByte3(builder, interval);
        // pointCount goes to slot 2 and interval to slot 3, so slot order differs from argument
        // order.
        addByte2(builder, pointCount);
        return endRecord(builder);
    }

    public static void addLong1(FlatBufferBuilder builder, long value) {
        builder.addLong(1, value, 0L);
    }

    public static void addInt4(FlatBufferBuilder builder, int value) {
        builder.addInt(4, value, 0);
    }

    public static void addLong14(FlatBufferBuilder builder, long value) {
        builder.addLong(14, value, 0L);
    }

    public static void addByte2(FlatBufferBuilder builder, byte value) {
        builder.addByte(2, value, 0);
    }

    public static void addLong13(FlatBufferBuilder builder, long value) {
        builder.addLong(13, value, 0L);
    }

    public static void addDouble9(FlatBufferBuilder builder, double value) {
        builder.addDouble(9, value, 0.0);
    }

    /**
     * Closes the table opened by the matching startObject and returns its offset.
     */
    public static int endRecord(FlatBufferBuilder builder) {
        return builder.endObject();
    }
}
