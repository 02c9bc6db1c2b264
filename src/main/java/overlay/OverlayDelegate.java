package overlay;

/**
 * Delegate a TintedDrawableState may carry for drawing over the shape; copies of a state share it.
 */
public class OverlayDelegate {
}
