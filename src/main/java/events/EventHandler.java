package events;

/**
 * Marks an event handler; it declares no methods of its own.
 */
public interface EventHandler {
}
