/*
 * Writes one NR cell as a ten-slot FlatBuffers table and returns the table's offset; slot numbers
 * follow parameter order, while the 8-byte nci goes in first, then the ints, then the bytes, so
 * the builder pads least.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * FlatBuffers table of an NR cell: slots in parameter order, widest fields added first.
 */
public final class NrCellWriter extends Table {
  public static int create(FlatBufferBuilder builder, byte cellType, byte main, int mcc, int mnc, int tac, int pci, long nci, int signalStrength, int asuLevel, int nrarfcn) {
    builder.startObject(10);
    builder.addLong(6, nci, 0L);
    builder.addInt(9, nrarfcn, 0);
    builder.addInt(8, asuLevel, 0);
    builder.addInt(7, signalStrength, 0);
    builder.addInt(5, pci, 0);
    builder.addInt(4, tac, 0);
    builder.addInt(3, mnc, 0);
    builder.addInt(2, mcc, 0);
    builder.addByte(1, main, 0);
    // A field equal to its default of 0 is left out of the buffer unless the builder forces
    // defaults.
    builder.addByte(0, cellType, 0);
    return builder.endObject();
  }
}
