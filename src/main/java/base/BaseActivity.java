package base;

import android.app.Activity;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import app.island.compat.CompatCallbacks;

/**
 * Base of the app's activities: gives each activity its own ViewModelStore and the default model
 * factory, so a ViewModelProvider can keep models per activity.
 */
public class BaseActivity extends Activity implements ViewModelStoreOwner, HasDefaultViewModelProviderFactory {
    /** One store per activity instance. */
    public final ViewModelStore viewModelStore = new ViewModelStore();

    /**
     * @return this activity's ViewModelStore.
     */
    @Override
    public ViewModelStore getViewModelStore() {
        // This is always the same store, so a ViewModelProvider on this activity returns the same
        // model for a class each time.
        return viewModelStore;
    }

    /**
     * @return the default factory: CompatCallbacks in its default mode, which creates a model
     * through its public no-arg constructor.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // In mode 0, a model class with no public no-arg constructor cannot be made by this
        // factory.
        return new CompatCallbacks(0);
    }
}
