package unnamed;

/**
 * A list of byte buffers read in order; the AndroidAsync list under the name the body decoders use.
 */
public class ByteBufferList extends com.koushikdutta.async.ByteBufferList {
    public ByteBufferList() {
    }

    public ByteBufferList(byte[] data) {
        super(data);
    }
}
