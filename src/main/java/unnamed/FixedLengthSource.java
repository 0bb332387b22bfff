/*
 * Counts body bytes against a Content-Length. Each chunk passes on at most the bytes still owed,
 * and reaching the length ends the body. An end that comes earlier without an error is turned into
 * a ProtocolException.
 */
package unnamed;

import java.net.ProtocolException;

/**
 * A body of the length its Content-Length gives: hands on that many bytes, then ends.
 */
public class FixedLengthSource extends ResponseBody {
    public final long length;
    public long received;

    public FixedLengthSource(long length) {
        this.length = length;
    }

    @Override
    public void onDataAvailable(Response2 response, ByteBufferList data) {
        // For example, length 100, received 90 and 25 bytes available give count 10, so the last
        // 15 are not passed on.
        int count = (int) Math.min(length - received, data.remaining());
        ByteBufferList body = new ByteBufferList();
        data.get(body, count);
        received += count;
        data.recycle();
        SinkResultHelper.complete(this, body);
        if (received == length) {
            onEnd(null);
        }
    }

    @Override
    public void onEnd(Exception e) {
        if (e == null && received != length) {
            e = new ProtocolException("body ended after " + received + " of " + length + " bytes");
        }
        super.onEnd(e);
    }
}
