/*
 * A Glide decoder that turns an InputStream into a GifDrawable. It reads the whole stream into a
 * byte array, wraps that array in a ByteBuffer, and passes it with the requested size and options
 * to the injected ByteBuffer decoder. handles sniffs the stream header with the parser list and
 * the array pool. It accepts the stream only as GIF and only when the disable-animation option is
 * off.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public class StreamGifDecoder implements ResourceDecoder<InputStream, GifDrawable> {
    public final ResourceDecoder<ByteBuffer, GifDrawable> byteBufferDecoder;
    public final ArrayPool pool;
    public final List<ImageHeaderParser> parsers;

    public StreamGifDecoder(List<ImageHeaderParser> parsers, ResourceDecoder<ByteBuffer, GifDrawable> byteBufferDecoder, ArrayPool pool) {
        this.parsers = parsers;
        this.byteBufferDecoder = byteBufferDecoder;
        this.pool = pool;
    }

    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options) throws IOException {
        // Returns false whenever the GifOptions.DISABLE_ANIMATION option is set. Otherwise only input that the
        // parsers classify as GIF is accepted.
        return !options.get(GifOptions.DISABLE_ANIMATION).booleanValue() && ImageHeaderParserUtils.getType(this.parsers, source, this.pool) == ImageHeaderParser.ImageType.GIF;
    }

    @Override
    public Resource<GifDrawable> decode(@NonNull InputStream source, int width, int height, @NonNull Options options) throws IOException {
        // The entire stream is held in memory. When reading fails this step yields null, and
        // decode then returns null without calling the ByteBuffer decoder.
        byte[] data = toBytes(source);
        if (data == null) {
            return null;
        }
        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        return this.byteBufferDecoder.decode(byteBuffer, width, height, options);
    }

    public static byte[] toBytes(InputStream is) {
        // Each read takes at most 16384 bytes and appends them to a buffer that grows as needed.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(16384);
        try {
            byte[] data = new byte[16384];
            while (true) {
                int read = is.read(data);
                if (read != -1) {
                    buffer.write(data, 0, read);
                } else {
                    buffer.flush();
                    return buffer.toByteArray();
                }
            }
        } catch (IOException e) {
            if (Log.isLoggable("StreamGifDecoder", Log.WARN)) {
                return null;
            }
            return null;
        }
    }
}
