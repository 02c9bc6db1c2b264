package storage;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Writes byte buffers to files.
 */
public final class BufferWriter {
    private BufferWriter() {
    }

    /**
     * Writes all the buffer's bytes, from position 0, to the file; moves the buffer's position.
     */
    public static void writeToFile(ByteBuffer buffer, File file) throws IOException {
        // Writing starts at 0 whatever the current position; the buffer's limit still ends it.
        buffer.position(0);
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            FileChannel channel = raf.getChannel();
            channel.write(buffer);
            // force(false) pushes the file's data, but not its metadata, to storage before the
            // file is closed.
            channel.force(false);
        }
    }
}
