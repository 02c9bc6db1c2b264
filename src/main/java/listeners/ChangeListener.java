package listeners;

/**
 * Marks a change listener; it declares no methods of its own.
 */
public interface ChangeListener {
}
