package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class RecordTableWriter extends Table {

    public static void addOffset0(FlatBufferBuilder builder, int t) {
        builder.addOffset(0, t, 0);
    }

    public static void addByte3(FlatBufferBuilder builder, byte t) {
        builder.addByte(3, t, 0);
    }

    public static void addOffset5(FlatBufferBuilder builder, int t) {
        builder.addOffset(5, t, 0);
    }

    public static void addInt6(FlatBufferBuilder builder, int t) {
        builder.addInt(6, t, 0);
    }

    public static void addInt7(FlatBufferBuilder builder, int t) {
        builder.addInt(7, t, 0);
    }

    public static void addInt8(FlatBufferBuilder builder, int t) {
        builder.addInt(8, t, 0);
    }

    public static void addInt10(FlatBufferBuilder builder, int t) {
        builder.addInt(10, t, 0);
    }

    public static void addInt11(FlatBufferBuilder builder, int t) {
        builder.addInt(11, t, 0);
    }

    public static void addInt12(FlatBufferBuilder builder, int t) {
        builder.addInt(12, t, 0);
    }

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
        builder.startObject(15);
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
        addByte2(builder, pointCount);
        return endRecord(builder);
    }

    public static void addLong1(FlatBufferBuilder builder, long t) {
        builder.addLong(1, t, 0L);
    }

    public static void addInt4(FlatBufferBuilder builder, int t) {
        builder.addInt(4, t, 0);
    }

    public static void addLong14(FlatBufferBuilder builder, long t) {
        builder.addLong(14, t, 0L);
    }

    public static void addByte2(FlatBufferBuilder builder, byte t) {
        builder.addByte(2, t, 0);
    }

    public static void addLong13(FlatBufferBuilder builder, long t) {
        builder.addLong(13, t, 0L);
    }

    public static void addDouble9(FlatBufferBuilder builder, double t) {
        builder.addDouble(9, t, 0.0);
    }

    public static int endRecord(FlatBufferBuilder builder) {
        return builder.endObject();
    }
}
