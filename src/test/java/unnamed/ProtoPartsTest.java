package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A message type's info string and debug text, with a repeated double field. */
@RunWith(RobolectricTestRunner.class)
public class ProtoPartsTest {

    /** A message type as generated code writes one: getters, setters, has-methods. */
    public static final class Trip extends AbstractMessage.ExtendableMessage {
        static final Trip DEFAULT = new Trip();
        String driverName = "";
        long orderId;
        int seats;
        Trip parent;
        DoubleArrayList fares = new DoubleArrayList();
        Map<String, Integer> tags = Collections.emptyMap();

        public String getDriverName() { return driverName; }
        public void setDriverName(String v) { driverName = v; }
        public long getOrderId() { return orderId; }
        public void setOrderId(long v) { orderId = v; }
        public int getSeats() { return seats; }
        public void setSeats(int v) { seats = v; }
        public boolean hasParent() { return parent != null; }
        public Trip getParent() { return parent; }
        public void setParent(Trip v) { parent = v; }
        public List getFaresList() { return fares; }
        public Map<String, Integer> getTagsMap() { return tags; }

        @Override
        public Message getDefaultInstanceForType() { return DEFAULT; }
    }

    @Test
    public void messageInfoAndDebugText() {
        // Flags 0xD801, 0x0002 give 16385: bit 0 set, so PROTO2.
        RawMessageInfo info = new RawMessageInfo(Trip.DEFAULT, "\uD801\u0002", new Object[0]);
        assertEquals(ProtoSyntax.PROTO2, info.getSyntax());
        assertFalse(info.isSecondFlagSet());
        assertSame(Trip.DEFAULT, info.getMessage());

        Trip trip = new Trip();
        trip.setDriverName("Li \"Wei\"\n");
        trip.fares.addDouble(12.5);
        trip.fares.addDouble(3);
        trip.parent = new Trip();
        trip.parent.setDriverName("x");
        trip.tags = Collections.singletonMap("a", 1);
        trip.extensions.add(new AbstractMap.SimpleEntry<>(new AbstractMessage.FieldDescriptor(100), "ext"));
        trip.unknownFields = new UnknownFieldSet(new int[] {7}, new Object[] {42});
        assertEquals("# Trip\ndriver_name: \"Li \\\"Wei\\\"\\n\"\nfares: 12.5\nfares: 3.0\norder_id: 0"
                        + "\nparent {\n  driver_name: \"x\"\n  order_id: 0\n}\ntags {\n  key: \"a\"\n  value: 1\n}"
                        + "\n[100]: \"ext\"\n7: 42",
                MessageTextFormatter.toDebugString(trip, "Trip"));
    }

    @Test
    public void doubleListRejectsBadIndexesAndChangesWhenFrozen() {
        DoubleArrayList list = new DoubleArrayList(new double[] {Double.NaN, 1}, 2);
        assertEquals(new DoubleArrayList(new double[] {Double.NaN, 1, 9}, 2), list);
        try {
            list.insertDouble(3, 0);
            fail();
        } catch (IndexOutOfBoundsException e) {
            assertEquals("Index:3, Size:2", e.getMessage());
        }
        try {
            list.copyWithCapacity(1);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        list.makeImmutable();
        try {
            list.add(2.0);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }
}
