package media;

import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

/**
 * Points a metadata retriever or a media extractor at the data given.
 */
public interface SourceInitializer {
    void initRetriever(MediaMetadataRetriever retriever, Object data);

    /**
     * Only the extractor variant may throw IOException when the data cannot be opened.
     */
    void initExtractor(MediaExtractor extractor, Object data) throws IOException;
}
