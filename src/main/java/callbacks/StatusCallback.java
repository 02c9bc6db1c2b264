package callbacks;

/**
 * Marks a status callback; it declares no methods of its own.
 */
public interface StatusCallback {
}
