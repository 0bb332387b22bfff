/*
 * Builds one FlatBuffers table with ten slots for a WCDMA cell and returns its offset. Slot 6
 * holds psc, and slot 7 signalStrength comes before slot 8 uarfcn. A field equal to its default 0
 * is not written, so reading it back still yields 0.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * FlatBuffers table of a WCDMA cell: slots in parameter order, widest fields added first.
 */
public final class WcdmaCellWriter extends Table {
  public static int create(FlatBufferBuilder builder, byte cellType, byte main, int mcc, int mnc, int lac, int cid, int psc, int signalStrength, int uarfcn, int asuLevel) {
    builder.startObject(10);
    builder.addInt(9, asuLevel, 0);
    builder.addInt(8, uarfcn, 0);
    builder.addInt(7, signalStrength, 0);
    builder.addInt(6, psc, 0);
    builder.addInt(5, cid, 0);
    builder.addInt(4, lac, 0);
    builder.addInt(3, mnc, 0);
    builder.addInt(2, mcc, 0);
    builder.addByte(1, main, 0);
    builder.addByte(0, cellType, 0);
    // endObject writes the vtable and returns the offset that a parent table or finish takes.
    return builder.endObject();
  }
}
