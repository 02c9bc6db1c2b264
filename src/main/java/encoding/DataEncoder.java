package encoding;

import java.io.File;

/**
 * Writes data to a file; getEncodeMode says how the data is stored.
 */
public interface DataEncoder {
    int getEncodeMode(EncodeOptions options);

    /**
     * The boolean reports whether the data was written to output.
     */
    boolean encode(Object data, File output, EncodeOptions options);
}
