/*
 * A state machine that reads a chunked body across any number of data calls. SIZE collects a size
 * line, DATA copies up to chunkLeft bytes into the body, DATA_END skips the line break after a
 * chunk, and DONE stops. Partial lines are kept in line between calls, so a size line split across
 * pieces still parses. Each call passes on the body bytes it got, and the end is signalled after
 * the zero-size chunk.
 */
package unnamed;

import java.net.ProtocolException;

/**
 * A body in chunked transfer coding: hex size lines, each followed by that many bytes; size 0 ends.
 */
public class ChunkedSource extends ResponseBody {
    public static final int SIZE = 0, DATA = 1, DATA_END = 2, DONE = 3;
    public int state = SIZE;
    public long chunkLeft;
    public final StringBuilder line = new StringBuilder();

    @Override
    public void onDataAvailable(Response2 response, ByteBufferList data) {
        ByteBufferList body = new ByteBufferList();
        try {
            while (data.remaining() > 0 && state != DONE) {
                if (state == DATA) {
                    // Copies only what this piece holds. Example: with 10 bytes left and 4
                    // remaining, 4 are copied and the state stays DATA with 6 left.
                    int count = (int) Math.min(chunkLeft, data.remaining());
                    data.get(body, count);
                    chunkLeft -= count;
                    state = chunkLeft == 0 ? DATA_END : DATA;
                    continue;
                }
                char c = (char) data.get();
                if (c != '\n') {
                    line.append(c);
                    continue;
                }
                // trim drops the '\r' before the '\n', so both CRLF and bare LF lines parse.
                String text = line.toString().trim();
                line.setLength(0);
                if (state == DATA_END) {
                    state = SIZE;
                    continue;
                }
                int extension = text.indexOf(';');
                // Extensions after ';' are ignored; for example "1a;x=y" gives 26. A size that is
                // not hex throws NumberFormatException, which ends the body with a
                // ProtocolException.
                chunkLeft = Long.parseLong(extension >= 0 ? text.substring(0, extension) : text, 16);
                state = chunkLeft == 0 ? DONE : DATA;
            }
        } catch (NumberFormatException e) {
            data.recycle();
            onEnd(new ProtocolException("bad chunk size: " + e.getMessage()));
            return;
        }
        data.recycle();
        SinkResultHelper.complete(this, body);
        if (state == DONE) {
            onEnd(null);
        }
    }

    @Override
    public void onEnd(Exception e) {
        // An end that arrives before the zero-size chunk, and carries no error of its own, becomes
        // a protocol error.
        if (e == null && state != DONE) {
            e = new ProtocolException("body ended inside a chunk");
        }
        super.onEnd(e);
    }
}
