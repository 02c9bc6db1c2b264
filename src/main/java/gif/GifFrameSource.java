package gif;

import java.nio.ByteBuffer;

/**
 * Loads a GIF's frames through its decoder, which holds the GIF's bytes in buffer.
 */
public class GifFrameSource {
    public final Decoder decoder;

    public GifFrameSource(Decoder decoder) {
        this.decoder = decoder;
    }

    public static final class Decoder {
        public final ByteBuffer buffer;

        public Decoder(ByteBuffer buffer) {
            // The buffer is stored as given, so its position and contents are shared with the
            // caller.
            this.buffer = buffer;
        }
    }
}
