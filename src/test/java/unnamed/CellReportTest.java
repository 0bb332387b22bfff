/*
 * Checks that CellInfoCollector turns cell snapshots, from a first poll and from pushed signals,
 * into a FlatBuffers vector that it then drains. It also checks ProtocolPacker's string encoding.
 * Reader is a minimal table view over the raw buffer. report wraps the collector's vector in a
 * one-field root table, so the test can walk segments, their records and nested cell tables by
 * slot number. The main looper is idled by hand, so the collector's posted work and its delayed
 * poll run at points the test controls.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.cell.AmapCellGsm;
import com.amap.location.support.bean.cell.AmapCellLte;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.icecream.IcecreamHostUtils;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Cell snapshots encoded as FlatBuffers segments; a string packed with its length. */
@RunWith(RobolectricTestRunner.class)
public class CellReportTest {

    /** Reads a table's fields by slot. */
    static class Reader extends Table {
        /**
         * The first int at a table's position is the signed distance back to its vtable. The
         * vtable's first short is its size in bytes, which __offset uses to treat slots beyond it
         * as absent.
         */
        Reader(ByteBuffer buffer, int position) {
            bb = buffer;
            bb_pos = position;
            vtable_start = bb_pos - bb.getInt(bb_pos);
            vtable_size = bb.getShort(vtable_start);
        }

        int field(int slot) {
            // Slot n's entry sits at byte 4 + 2n of the vtable, after the vtable-size and
            // table-size shorts. Slot 3, for example, is read at byte 10. An entry of 0 means the
            // field was not written.
            return __offset(4 + 2 * slot);
        }

        int getInt(int slot) {
            // An absent field reads as 0, so an expected 0 cannot tell an absent field from a
            // stored zero.
            return field(slot) == 0 ? 0 : bb.getInt(bb_pos + field(slot));
        }

        byte getByte(int slot) {
            return field(slot) == 0 ? 0 : bb.get(bb_pos + field(slot));
        }

        int length(int slot) {
            return __vector_len(field(slot));
        }

        Reader element(int slot, int index) {
            // Vector elements are 4-byte offsets; __indirect follows the element at index to the
            // table it points at.
            return new Reader(bb, __indirect(__vector(field(slot)) + 4 * index));
        }

        Reader table(int slot) {
            // A nested table is stored as an offset at the field's position and is followed the
            // same way.
            return new Reader(bb, __indirect(bb_pos + field(slot)));
        }
    }

    static Reader report(CellInfoCollector collector) {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        // buildReport writes the segment vector into builder and returns its offset. It also
        // empties the collector's snapshot cache, as the size check after the call shows.
        int vector = collector.buildReport(builder);
        // Wrapping the vector in a one-field root table makes slot 0 of the returned Reader the
        // segment vector.
        builder.startObject(1);
        builder.addOffset(0, vector, 0);
        builder.finish(builder.endObject());
        ByteBuffer buffer = builder.dataBuffer();
        // The finished buffer starts with a root offset relative to its own position, so adding
        // the position gives the root table's absolute index.
        return new Reader(buffer, buffer.getInt(buffer.position()) + buffer.position());
    }

    @Test
    public void snapshotsToSegments() {
        AmapCellLte lte = new AmapCellLte();
        lte.mcc = "460";
        lte.tac = 4101;
        AmapCellGsm gsm = new AmapCellGsm();
        gsm.mnc = "01";
        gsm.cid = 77;
        AmapContext.getSignalManager().getTelephony().setCellList(Collections.<AmapCell>singletonList(lte));
        CellConfig config = new CellConfig();
        config.sourceType = 1;
        config.maxCacheSize = 2;
        CellInfoCollector collector = new CellInfoCollector(new AmapLooper(Looper.getMainLooper()), config);
        collector.resumeListening();
        shadowOf(Looper.getMainLooper()).idle();
        IcecreamHostUtils.dispatchSignal(2, Arrays.<AmapCell>asList(gsm, lte));
        IcecreamHostUtils.dispatchSignal(2, Collections.<AmapCell>singletonList(gsm));
        shadowOf(Looper.getMainLooper()).idle();

        // Three snapshots (one poll, two pushes); the cache keeps the last two.
        Reader segments = report(collector);
        assertEquals(0, collector.cellSnapshots.size());
        assertEquals(2, segments.length(0));
        // With the poll evicted, segment 0 is the first push, holding two cells in the order they
        // were dispatched: GSM, then LTE.
        Reader first = segments.element(0, 0);
        assertEquals(0, first.getInt(3));
        assertEquals(2, first.length(2));
        Reader gsmRecord = first.element(2, 0);
        // Byte field 0 tags the record's cell kind, and field 1 is the nested cell table. The mnc
        // "01" comes back as the int 1, and the mcc "460" as 460.
        assertEquals(1, gsmRecord.getByte(0));
        assertEquals(1, gsmRecord.table(1).getInt(4));
        assertEquals(77, gsmRecord.table(1).getInt(6));
        Reader lteRecord = first.element(2, 1);
        assertEquals(460, lteRecord.table(1).getInt(2));
        assertEquals(4101, lteRecord.table(1).getInt(4));

        // Polls come every 5 seconds after the last push and are marked 1.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        // The poll that fires after idling 5 seconds is the only snapshot since the last drain, so
        // one segment is returned.
        Reader polled = report(collector);
        assertEquals(1, polled.length(0));
        assertEquals(1, polled.element(0, 0).getInt(3));

        // The expected bytes are a two-byte length of 3 followed by the character's three UTF-8
        // bytes.
        assertArrayEquals(new byte[]{0, 3, (byte) 0xE8, (byte) 0xB7, (byte) 0xAF}, ProtocolPacker.encodeString("路"));
    }
}
