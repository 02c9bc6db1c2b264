package fragments;

import androidx.lifecycle.ViewModel;

/**
 * ViewModel kept across configuration changes; the flag says whether its state is saved by the
 * system without the owner asking.
 */
public class RetainedViewModel extends ViewModel {
    public final boolean stateAutomaticallySaved;

    public RetainedViewModel(boolean stateAutomaticallySaved) {
        // The flag is fixed at construction and cannot change for this model's life.
        this.stateAutomaticallySaved = stateAutomaticallySaved;
    }
}
