package app.island.compat;

import androidx.lifecycle.ViewModel;

/**
 * ViewModel with no state of its own, handed out by the mode-28 factory.
 */
public final class EmptyViewModel extends ViewModel {
}
