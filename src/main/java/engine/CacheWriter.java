package engine;

/**
 * Fills a disk cache entry.
 */
public interface CacheWriter {
}
