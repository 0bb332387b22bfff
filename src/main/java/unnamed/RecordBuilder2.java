package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Static helpers writing one FlatBuffers table; each helper fixes a slot index, whatever its name
 * says.
 */
public final class RecordBuilder2 extends Table {

    public static void add(FlatBufferBuilder builder, long value) {
        // A value equal to the default 0 is left out unless the builder forces defaults, so
        // readers treat a missing field as 0.
        builder.addLong(0, value, 0L);
    }

    public static void addGgaHeight1(FlatBufferBuilder builder, long value) {
        builder.addLong(1, value, 0L);
    }

    public static void add1(FlatBufferBuilder builder, double value) {
        builder.addDouble(3, value, 0.0);
    }

    public static void createFix_LatLonTimeAlt2(FlatBufferBuilder builder, double value) {
        builder.addDouble(4, value, 0.0);
    }

    public static void addGgaHeight1_1(FlatBufferBuilder builder, long value) {
        builder.addLong(2, value, 0L);
    }

    public static void recordFix_latLonCompassEmpty3(FlatBufferBuilder builder, float value) {
        builder.addFloat(6, value, 0.0);
    }

    public static void addDimension30(FlatBufferBuilder builder, float value) {
        builder.addFloat(7, value, 0.0);
    }

    public static void createFix_LatLonTime_Indoor(FlatBufferBuilder builder, float value) {
        builder.addFloat(8, value, 0.0);
    }

    public static void addLong3(FlatBufferBuilder builder, double value) {
        builder.addDouble(5, value, 0.0);
    }

    public static void addDouble2(FlatBufferBuilder builder, float value) {
        builder.addFloat(9, value, 0.0);
    }

    public static void addDouble3(FlatBufferBuilder builder, float value) {
        builder.addFloat(11, value, 0.0);
    }

    public static void addYaw4(FlatBufferBuilder builder, float value) {
        builder.addFloat(10, value, 0.0);
    }

    public static void addLong4(FlatBufferBuilder builder, int value) {
        builder.addInt(12, value, 0);
    }

    public static void addInt4(FlatBufferBuilder builder, int value) {
        builder.addInt(13, value, 0);
    }

    public static void addGgaAccuracy5(FlatBufferBuilder builder, byte value) {
        builder.addByte(14, value, 0);
    }

    // Builds the whole 15-field table; wider fields are added first.
    public static int endObject(FlatBufferBuilder builder, long a, long b, long time, double lon, double lat, double alt, float h, float a2, float g, float angle, float real, float disc, int real2, int altitude, byte time2) {
        // The slot count must exceed the highest index used, 14.
        builder.startObject(15);
        // Argument order is not slot order: alt goes to slot 5, lat 4, lon 3, time 2, b 1, a 0.
        addLong3(builder, alt);
        createFix_LatLonTimeAlt2(builder, lat);
        add1(builder, lon);
        addGgaHeight1_1(builder, time);
        addGgaHeight1(builder, b);
        add(builder, a);
        // altitude lands in slot 13, real2 in slot 12.
        addInt4(builder, altitude);
        addLong4(builder, real2);
        // Floats: disc slot 11, real 10, angle 9, g 8, a2 7, h 6; the byte time2 goes to 14.
        addDouble3(builder, disc);
        addYaw4(builder, real);
        addDouble2(builder, angle);
        createFix_LatLonTime_Indoor(builder, g);
        addDimension30(builder, a2);
        recordFix_latLonCompassEmpty3(builder, h);
        addGgaAccuracy5(builder, time2);
        return endObject(builder);
    }

    /**
     * Must follow a matching startObject; returns the finished table's offset.
     */
    public static int endObject(FlatBufferBuilder builder) {
        return builder.endObject();
    }

}
