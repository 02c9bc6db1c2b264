package diskcache;

import encoding.CacheKey;
import engine.CacheWriter;

import java.io.File;

/**
 * Disk cache of files by key: getFile gives the cached file or null, putFile has the writer fill
 * the entry, clear empties the cache.
 */
public interface CacheStore {
    File getFile(CacheKey key);

    void putFile(CacheKey key, CacheWriter writer);

    /**
     * This removes every entry, not only one key.
     */
    void clear();
}
