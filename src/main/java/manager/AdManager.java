package manager;

import android.content.Context;

import androidx.lifecycle.S_2;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStore;

import consent.ConsentHelper;

import creation.ModelExtras;

/**
 * One class with three roles, chosen by the constructor:
 * <ul>
 * <li>(ViewModelStore, S_2, ModelExtras): a ViewModel provider; {@link #get(Class)} returns the
 * model kept in the store for that class, or makes one with the factory and keeps it.</li>
 * <li>(Context): the ads manager, shared through {@link #instance}, holding the consent helper.</li>
 * <li>(int): an ad request builder, handed to ads.AdLoadRequest.</li>
 * </ul>
 */
public class AdManager {
    private static final String DEFAULT_KEY = "androidx.lifecycle.ViewModelProvider.DefaultKey";

    /** The shared ads manager, created once by MainActivity. */
    public static AdManager instance;

    public ViewModelStore store;
    public S_2 factory;
    public ModelExtras extras;

    /** The consent helper of the ads manager (a consent.ConsentHelper). */
    public Object consentHelper;

    /** The request builder's mode. */
    public int mode;

    public AdManager(ViewModelStore store, S_2 factory, ModelExtras extras) {
        this.store = store;
        this.factory = factory;
        this.extras = extras;
    }

    public AdManager(Context context) {
        this.consentHelper = new ConsentHelper(context);
    }

    public AdManager(int mode) {
        this.mode = mode;
    }

    /**
     * Returns the model of the given class kept in the store, or makes it with the factory's
     * {@code o} and keeps it under the class's key.
     */
    public ViewModel get(Class modelClass) {
        String key = DEFAULT_KEY + ":" + modelClass.getCanonicalName();
        ViewModel viewModel = store.get(key);
        if (modelClass.isInstance(viewModel)) return viewModel;
        viewModel = factory.o(modelClass, extras);
        store.put(key, viewModel);
        return viewModel;
    }
}
