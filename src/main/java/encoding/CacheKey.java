package encoding;

/**
 * Key of a cache entry.
 */
public interface CacheKey {
}
