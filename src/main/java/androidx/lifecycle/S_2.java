package androidx.lifecycle;

import creation.ModelExtras;
import reflect.ClassRef;

/**
 * Factory that makes ViewModels for a provider: from a class alone, from a class reference with
 * creation extras, or from a class with creation extras.
 */
public interface S_2 {
    ViewModel b(Class modelClass);

    ViewModel k(ClassRef modelClass, ModelExtras extras);

    ViewModel o(Class modelClass, ModelExtras extras);
}
