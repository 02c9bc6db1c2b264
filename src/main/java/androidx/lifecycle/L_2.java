package androidx.lifecycle;

/**
 * ViewModel with no state of its own, handed out by the mode-28 factory.
 */
public final class L_2 extends ViewModel {
}
