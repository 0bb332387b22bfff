/*
 * Writes one FlatBuffers table with 15 slots: longs in slots 0 to 2, doubles in 3 to 5, floats in
 * 6 to 11, ints in 12 and 13, and a byte in 14. Each add helper writes one fixed slot with a zero
 * default. endObject wraps all of them between startObject and endObject and returns the table's
 * offset in the builder.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class RecordBuilder2 extends Table {

    public static void addLong0(FlatBufferBuilder builder, long value) {
        // FlatBufferBuilder skips a value equal to its default unless forceDefaults is set, so
        // passing 0 leaves the slot absent and readers get the default back.
        builder.addLong(0, value, 0L);
    }

    public static void addLong1(FlatBufferBuilder builder, long value) {
        builder.addLong(1, value, 0L);
    }

    /**
     * Writes slot 3; slot 2 is filled by addTime, so method order does not follow slot order.
     */
    public static void addLon(FlatBufferBuilder builder, double value) {
        builder.addDouble(3, value, 0.0);
    }

    public static void addLat(FlatBufferBuilder builder, double value) {
        builder.addDouble(4, value, 0.0);
    }

    public static void addTime(FlatBufferBuilder builder, long value) {
        builder.addLong(2, value, 0L);
    }

    public static void addFloat6(FlatBufferBuilder builder, float value) {
        builder.addFloat(6, value, 0.0);
    }

    public static void addFloat7(FlatBufferBuilder builder, float value) {
        builder.addFloat(7, value, 0.0);
    }

    public static void addFloat8(FlatBufferBuilder builder, float value) {
        builder.addFloat(8, value, 0.0);
    }

    public static void addAlt(FlatBufferBuilder builder, double value) {
        builder.addDouble(5, value, 0.0);
    }

    public static void addAngle(FlatBufferBuilder builder, float value) {
        builder.addFloat(9, value, 0.0);
    }

    public static void addFloat11(FlatBufferBuilder builder, float value) {
        builder.addFloat(11, value, 0.0);
    }

    public static void addFloat10(FlatBufferBuilder builder, float value) {
        builder.addFloat(10, value, 0.0);
    }

    public static void addInt12(FlatBufferBuilder builder, int value) {
        builder.addInt(12, value, 0);
    }

    public static void addInt13(FlatBufferBuilder builder, int value) {
        builder.addInt(13, value, 0);
    }

    public static void addByte14(FlatBufferBuilder builder, byte value) {
        builder.addByte(14, value, 0);
    }

    // Builds the whole 15-field table; wider fields are added first.
    public static int endObject(FlatBufferBuilder builder, long a, long b, long time, double lon, double lat, double alt, float h, float a2, float g, float angle, float real, float disc, int real2, int altitude, byte time2) {
        // Throws if another object is already being built on this builder, since startObject
        // rejects nesting. The count of 15 reserves slots 0 to 14.
        builder.startObject(15);
        // Size order keeps alignment padding out of the table. Arguments land by position, not by
        // name: a, b and time go to slots 0 to 2; lon, lat and alt to 3 to 5; h, a2, g, angle,
        // real and disc to 6 to 11; real2 and altitude to 12 and 13; time2 to 14.
        addAlt(builder, alt);
        addLat(builder, lat);
        addLon(builder, lon);
        addTime(builder, time);
        addLong1(builder, b);
        addLong0(builder, a);
        addInt13(builder, altitude);
        addInt12(builder, real2);
        addFloat11(builder, disc);
        addFloat10(builder, real);
        addAngle(builder, angle);
        addFloat8(builder, g);
        addFloat7(builder, a2);
        addFloat6(builder, h);
        addByte14(builder, time2);
        return endObject(builder);
    }

    public static int endObject(FlatBufferBuilder builder) {
        return builder.endObject();
    }

}
