package unnamed;

/**
 * Turns bytes into other bytes. Each codec keeps the codec it was built on.
 */
public abstract class ByteCodec {
    public final ByteCodec codec;

    public ByteCodec(ByteCodec codec) {
        this.codec = codec;
    }

    public abstract byte[] transform(byte[] bytes);
}
