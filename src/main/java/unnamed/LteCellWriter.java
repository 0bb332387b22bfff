/*
 * Writes an LTE cell as an 11-slot FlatBuffers table and returns the table's offset. The builder
 * must not already be inside another object when create is called.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * FlatBuffers table of an LTE cell: slots in parameter order, widest fields added first.
 */
public final class LteCellWriter extends Table {
  public static int create(FlatBufferBuilder builder, byte cellType, byte main, int mcc, int mnc, int tac, int ci, int pci, int signalStrength, int earfcn, int asuLevel, int timingAdvance) {
    builder.startObject(11);
    // Every field defaults to 0, and FlatBuffers omits a field equal to its default, so zero
    // values take no space and read back as 0.
    builder.addInt(10, timingAdvance, 0);
    builder.addInt(9, asuLevel, 0);
    builder.addInt(8, earfcn, 0);
    builder.addInt(7, signalStrength, 0);
    builder.addInt(6, pci, 0);
    builder.addInt(5, ci, 0);
    builder.addInt(4, tac, 0);
    builder.addInt(3, mnc, 0);
    builder.addInt(2, mcc, 0);
    builder.addByte(1, main, 0);
    builder.addByte(0, cellType, 0);
    return builder.endObject();
  }
}
