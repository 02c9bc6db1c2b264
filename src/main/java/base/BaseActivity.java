package base;

import android.app.Activity;

import androidx.lifecycle.S_2;
import androidx.lifecycle.ViewModelStore;

import app.island.compat.CompatCallbacks;

import creation.ModelExtras;

/**
 * Base of the app's activities: gives each activity its own ViewModelStore, the default model
 * factory and empty creation extras, the three things manager.AdManager needs to provide models.
 */
public class BaseActivity extends Activity {
    /** One store per activity instance. */
    public final ViewModelStore viewModelStore = new ViewModelStore();

    /**
     * @return this activity's ViewModelStore.
     */
    public ViewModelStore d() {
        return viewModelStore;
    }

    /**
     * @return the default factory: CompatCallbacks in its default mode, which creates a model
     * through its public no-arg constructor.
     */
    public S_2 m() {
        return new CompatCallbacks(0);
    }

    /**
     * @return empty creation extras.
     */
    public ModelExtras a() {
        return new ModelExtras();
    }
}
