/*
 * Transforms bytes by decoding them and then encoding the decoded result, after handing the given
 * codec to the base constructor.
 */
package unnamed;

public final class ChainedByteCodec extends ByteCodec {
    
    public ChainedByteCodec(ByteCodec codec) {
        super(codec);
    }
    
    @Override
    public final byte[] transform(byte[] bytes) {
        return Encoder.encode(Decoder.decode(bytes));
    }
}
