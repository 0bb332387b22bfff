/*
 * Finds the ZIP end of central directory record at the tail of a file and reads fields from it.
 * findEocd first tries a record with no comment, reading only the last 22 bytes, and only if that
 * fails reads up to 65535 more bytes to cover a trailing comment. indexOfEocd scans that buffer
 * backwards from the last possible record start and accepts a signature match only when the stored
 * comment length equals the distance to the end of the buffer. The returned buffer starts at the
 * record and is little endian, which the field getters require, and the Long is the record's
 * offset in the file.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class ZipEocdReader {
    // 22 is the size of an end of central directory record without comment
    public static Pair2<ByteBuffer, Long> readWithinMaxComment(RandomAccessFile f, int maxCommentSize) throws IOException {
        // Sizes outside 0 to 65535 are rejected, since the comment length field is an unsigned
        // 16-bit value.
        if (maxCommentSize >= 0 && maxCommentSize <= 65535) {
            long fileSize = f.length();
            if (fileSize < 22L) {
                return null;
            } else {
                // Reads 22 bytes plus as much comment as the file can hold: for a 30-byte file and
                // a limit of 65535, the buffer is 22 + min(65535, 8) = 30 bytes, starting at
                // offset 0.
                ByteBuffer buffer = ByteBuffer.allocate(22 + (int)Math.min((long)maxCommentSize, fileSize - 22L));
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                long bufferStartInFile = fileSize - (long)buffer.capacity();
                f.seek(bufferStartInFile);
                f.readFully(buffer.array(), buffer.arrayOffset(), buffer.capacity());
                int indexOfEocd = indexOfEocd(buffer);
                if (indexOfEocd == -1) {
                    return null;
                } else {
                    ((Buffer) buffer).position(indexOfEocd);
                    // The slice begins at the record and runs to the end of the file, so it holds
                    // the record followed by its comment.
                    ByteBuffer comment = buffer.slice();
                    comment.order(ByteOrder.LITTLE_ENDIAN);
                    return Pair2.of(comment, bufferStartInFile + (long)indexOfEocd);
                }
            }
        } else {
            throw new IllegalArgumentException("maxCommentSize: " + maxCommentSize);
        }
    }

    public static Pair2<ByteBuffer, Long> findEocd(RandomAccessFile f) throws IOException {
        long fileSize = f.length();
        if (fileSize < 22L) {
            return null;
        } else {
            Pair2<ByteBuffer, Long> result = readWithinMaxComment(f, 0);
            return result != null ? result : readWithinMaxComment(f, '\uffff');
        }
    }

    public static int indexOfEocd(ByteBuffer buffer) {
        checkLittleEndian(buffer);
        int capacity = buffer.capacity();
        if (capacity < 22) {
            return -1;
        } else {
            // For a 100-byte buffer topEocdStart is 78, and i is the assumed comment length, so a
            // record at 78 - i is accepted only if its comment length field at offset 20 reads i.
            int topEocdStart = capacity - 22;
            int maxCommentSize = Math.min(topEocdStart, '\uffff');

            for(int i = 0; i <= maxCommentSize; ++i) {
                int eocdStart = topEocdStart - i;
                // 0x06054b50: end of central directory signature
                if (buffer.getInt(eocdStart) == 101010256) {
                    int commentLength = readUnsignedShort(buffer, eocdStart + 20);
                    if (commentLength == i) {
                        return eocdStart;
                    }
                }
            }

            return -1;
        }
    }

    public static long getCentralDirSize(ByteBuffer eocdBuffer) {
        checkLittleEndian(eocdBuffer);
        // Offsets 12 and 16 hold the central directory size and offset and are read relative to
        // the buffer's position, so the buffer from findEocd can be passed in directly.
        return readUnsignedInt(eocdBuffer, eocdBuffer.position() + 12);
    }

    public static long getCentralDirOffset(ByteBuffer eocdBuffer) {
        checkLittleEndian(eocdBuffer);
        return readUnsignedInt(eocdBuffer, eocdBuffer.position() + 16);
    }

    public static long readUnsignedInt(ByteBuffer buffer, int offset) {
        // Masking with 0xFFFFFFFF after widening keeps values above 2^31 - 1 positive;
        // readUnsignedShort does the same with 0xFFFF.
        return (long)buffer.getInt(offset) & 4294967295L;
    }

    public static int readUnsignedShort(ByteBuffer buffer, int offset) {
        return buffer.getShort(offset) & '\uffff';
    }

    /**
     * The ZIP64 locator is 20 bytes long and must end exactly where the end of central directory
     * record starts, so a record within the first 20 bytes of the file cannot have one; the check
     * leaves the file pointer 4 bytes past the locator start.
     */
    public static final boolean hasZip64EndLocator(RandomAccessFile apkf, long zipEndocdRecordStartOffset) throws IOException {
        long locatorOffset = zipEndocdRecordStartOffset - 20L;
        if (locatorOffset < 0L) {
            return false;
        } else {
            apkf.seek(locatorOffset);
            // 0x504b0607 read big endian: ZIP64 end of central directory locator signature
            return apkf.readInt() == 1347094023;
        }
    }

    public static void checkLittleEndian(ByteBuffer buffer) {
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException("ByteBuffer byte order must be little endian");
        }
    }
}
