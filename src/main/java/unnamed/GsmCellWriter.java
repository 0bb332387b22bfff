/*
 * Writes one GSM cell as a 13-field FlatBuffers table and returns its offset. Each field's slot
 * matches its parameter position, starting at slot 0 for newApi.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * FlatBuffers table of a GSM cell: slots in parameter order, widest fields added first.
 */
public final class GsmCellWriter extends Table {
  public static int create(FlatBufferBuilder builder, byte newApi, byte cellType, byte main, int mcc, int mnc, int lac, int cid, int signalStrength, int arfcn, int bsic, int asuLevel, int psc, int timingAdvance) {
    // The 13 must equal the slot count. Ints are added before bytes so the 4-byte fields are not
    // padded around the 1-byte ones. A value equal to its default of 0 is left out unless the
    // builder forces defaults.
    builder.startObject(13);
    builder.addInt(12, timingAdvance, 0);
    builder.addInt(11, psc, 0);
    builder.addInt(10, asuLevel, 0);
    builder.addInt(9, bsic, 0);
    builder.addInt(8, arfcn, 0);
    builder.addInt(7, signalStrength, 0);
    builder.addInt(6, cid, 0);
    builder.addInt(5, lac, 0);
    builder.addInt(4, mnc, 0);
    builder.addInt(3, mcc, 0);
    builder.addByte(2, main, 0);
    builder.addByte(1, cellType, 0);
    builder.addByte(0, newApi, 0);
    return builder.endObject();
  }
}
