package resource;

/**
 * Holds a loaded resource; get gives it.
 */
public interface ResourceHolder {
    /**
     * The caller casts the result to the type it expects.
     */
    Object get();
}
