/*
 * Unbounded FIFO queue of non-null elements made of same-length ring arrays chained when full.
 * offer writes at producerIndex masked into the ring and advances the counter; when the slots
 * ahead are still taken it links a new array through the old array's last slot and leaves JUMP at
 * the current slot. poll reads at consumerIndex, clears the slot and advances, and on JUMP follows
 * the link to the same offset in the next array. Producer fields change only in offer and resize,
 * consumer fields only in poll; isEmpty compares the two counters.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.Nullable;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SpscLinkedArrayQueue implements SimplePlainQueue {
    /**
     * Read from the named system property, 4096 when unset; it caps how far offer looks ahead.
     */
    public static final int maxLookaheadStep = Integer.getInteger("jctools.spsc.max.lookahead.step", 4096);
    public final int producerMask;
    public AtomicReferenceArray<Object> producerBuffer;
    public long producerLimit;
    public final int consumerMask;
    public AtomicReferenceArray<Object> consumerBuffer;

    public SpscLinkedArrayQueue(int bufferSize) {
        super();
        // The ring has p slots plus one holding the link to the next array: with p = 16 the mask
        // is 15, the array has 17 slots, lookAheadStep is 4 and producerLimit starts at 14.
        int p = PowerOfTwo.nextPowerOfTwo(Math.max(8, bufferSize));
        int m = p - 1;
        AtomicReferenceArray<Object> buffer = new AtomicReferenceArray<>(p + 1
        );
        producerBuffer = buffer;
        producerMask = m;
        consumerBuffer = buffer;
        consumerMask = m;
        setLookAheadStep(p);
        producerLimit = m - 1;
        setProducerIndex(0);
    }

    public final void setLookAheadStep(int capacity) {
        this.lookAheadStep = Math.min(capacity / 4, maxLookaheadStep);
    }

    public static int calcCircularRefElementOffset(long index, int mask) {
        // Masks the counter into the ring, e.g. index 37 with mask 15 gives offset 5.
        return identity((int) index & mask);
    }

    public static Object getElement(AtomicReferenceArray<Object> buffer,
                                 int offset) {
        return buffer.get(offset);
    }
    public static void setElement(AtomicReferenceArray<Object> buffer,
                               int offset,
                               Object e) {
        buffer.lazySet(offset, e);
    }

    public static int identity(int element) { return element; }



    public final long getProducerIndex() {
        return readProducerIndex();
    }



    public final AtomicLong producerIndex = new AtomicLong();

    public final AtomicLong consumerIndex = new AtomicLong();



    public final void setConsumerIndex(long v) {
        consumerIndex.lazySet(v);
    }


    public int lookAheadStep;


    /**
     * Keeps polling until poll returns null and the counters match.
     */
    @Override
    public void clear() {
        //noinspection StatementWithEmptyBody
        while (poll() != null || !isEmpty()) ;
    }

    @Override
    public boolean isEmpty() {
        return readProducerIndex() == readConsumerIndex();
    }


    @Override
    public boolean offer(Object nextElement) {


        // null marks an empty slot for poll, so it cannot be an element.
        Objects.requireNonNull(nextElement, "Null is not a valid element");
        final AtomicReferenceArray<Object> buffer = this.producerBuffer;
        final long index = getProducerIndex();
        final int mask = producerMask;
        final int offset = calcCircularRefElementOffset(index, mask);
        // Below producerLimit the slot is known to be free and is written without further checks.
        if (index < producerLimit) {
            return offerNormal(buffer, nextElement, index, offset);
        }
        else {
            final long lookAheadStep = this.lookAheadStep;

            // With mask 15 and step 4, at index 14 this tests offset 2; if the consumer has
            // cleared it the limit moves to 17, otherwise the element is still written when just
            // the following slot is free, without raising the limit.
            if (getElement(buffer, calcCircularRefElementOffset(index + lookAheadStep, mask)) == null) {
                producerLimit = index + lookAheadStep - 1;
                return offerNormal(buffer, nextElement, index, offset);
            }
            else if (getElement(buffer, calcCircularRefElementOffset(index + 1, mask)) == null) {
                // offer normal
                return offerNormal(buffer, nextElement, index, offset);
            }
            // next slot is taken, link a new buffer and jump to it
            resize(buffer, index, offset, nextElement, mask);
            return true;
        }
    }

    public final boolean offerNormal(AtomicReferenceArray<Object> buffer, Object e, long index, int offset) {
        setElement(buffer, offset, e);
        // The element is stored before the counter moves, so a reader of producerIndex never
        // counts a slot that is still empty.
        setProducerIndex(index + 1);
        return true;
    }



    public final AtomicReferenceArray<Object> lvNextArrayAndUnlink(AtomicReferenceArray<Object> buffer, int offset) {
        // Offset here is mask + 1, the extra last slot holding the link; it is cleared after
        // reading.
        AtomicReferenceArray<Object> nextBuffer = (AtomicReferenceArray<Object>) getElement(buffer, identity(offset));

        setElement(buffer, offset, null);
        return nextBuffer;
    }

    public final void soNext(AtomicReferenceArray<Object> curr, AtomicReferenceArray<Object> next) {
        int length = curr.length();
        int offset = identity(length - 1);

        setElement(curr, offset, next);
    }





    public final void resize(
            AtomicReferenceArray<Object> buffer,
            long currIndex,
            int offset,
            Object e,
            long mask) {
        final int newBufferLength = buffer.length();
        final AtomicReferenceArray<Object> newBuffer = new AtomicReferenceArray<>(newBufferLength);
        producerBuffer = newBuffer;
        // The new ring starts with nearly a full ring of known-free slots: with mask 15 at index
        // 30 the limit becomes 44.
        producerLimit = currIndex + mask - 1;
        // The element and the link are stored before JUMP, so a consumer that reads JUMP and
        // follows the link finds the element at the same offset.
        setElement(newBuffer, offset, e);
        soNext(buffer, newBuffer);
        setElement(buffer, offset, JUMP);
        setProducerIndex(currIndex + 1);
    }




    public static final Object JUMP = new Object();


    @Override
    @Nullable
    public Object poll() {
        final AtomicReferenceArray<Object> buffer = consumerBuffer;
        final long index = getConsumerIndex();
        final int mask = consumerMask;

        final int offset = calcCircularRefElementOffset(index, mask);
        final Object e = getElement(buffer, offset);
        boolean isJump = e == JUMP;
        if (e == null || isJump) {
            if (isJump) {
                return newBufferPoll(lvNextArrayAndUnlink(buffer, mask + 1), index, mask);
            }

            return null;
        }
        // Clearing the slot is what lets offer's look-ahead see it as free again.
        setElement(buffer, offset,null);
        setConsumerIndex(index + 1);
        return e;
    }


    public final Object newBufferPoll(AtomicReferenceArray<Object> nextBuffer, long index, int mask) {
        consumerBuffer = nextBuffer;
        final int offsetInNew = calcCircularRefElementOffset(index, mask);
        final Object n = getElement(nextBuffer, offsetInNew);// LoadLoad
        // If the element is not visible yet, null is returned but consumerBuffer already points at
        // the new array, so the next poll retries there.
        if (n == null) {
            return null;
        }
        else {
            setElement(nextBuffer, offsetInNew, null);
            setConsumerIndex(index + 1);
            return n;
        }
    }


    public final long getConsumerIndex() {
        return readConsumerIndex();
    }



    public final long readProducerIndex() {
        return producerIndex.get();
    }
    public final void setProducerIndex(long v) {
        producerIndex.lazySet(v);
    }


    public final long readConsumerIndex() {
        return consumerIndex.get();
    }

}
