/*
 * Finds startup components named in a metadata bundle and creates each one once, after its
 * dependencies. getInstance hands out one shared manager. initializeFromMetadata fills the
 * initializing set from matching keys and then walks that set. initializeComponent recurses
 * depth-first through each component's dependencies and caches every created object in the
 * initialized map, keyed by class. An in-progress set detects dependency cycles.
 */
package startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import errors.InitializationException;
import tracing.TraceState;

public final class InitializationManager {
    public static final Object instanceLock = new Object();
    public static volatile InitializationManager instance;
    public final Context appContext;
    public final HashSet initializing;
    public final HashMap initialized;

    public InitializationManager(Context context) {
        this.appContext = context.getApplicationContext();
        this.initializing = new HashSet();
        this.initialized = new HashMap();
    }

    public final void initializeFromMetadata(Bundle metadata) {
        // Only keys whose string value equals this resource string are taken as class names; other
        // entries are ignored.
        String startupValue = this.appContext.getString(2131689516);
        if (metadata != null) {
            try {
                // One in-progress set serves the whole run, and each class leaves it once created,
                // so it holds only the chain now being built.
                HashSet inProgress = new HashSet();
                Iterator keys = metadata.keySet().iterator();

                while(keys.hasNext()) {
                    String key = (String)keys.next();
                    if (startupValue.equals(metadata.getString(key, (String)null))) {
                        Class componentClass = Class.forName(key);
                        // A class that loads but does not implement StartupComponent is skipped
                        // silently, while a name that fails to load throws ClassNotFoundException,
                        // wrapped below.
                        if (StartupComponent.class.isAssignableFrom(componentClass)) {
                            this.initializing.add(componentClass);
                        }
                    }
                }

                Iterator discovered = this.initializing.iterator();

                while(discovered.hasNext()) {
                    Class componentClass = (Class)discovered.next();
                    this.initializeComponent(componentClass, inProgress);
                }

            } catch (ClassNotFoundException e) {
                throw new InitializationException(e);
            }
        }
    }

    public static InitializationManager getInstance(Context context) {
        // Because the field is volatile, the common path can skip the lock. The second check under
        // the lock stops two threads that both saw null from each making an instance.
        if (instance == null) {
            Object lock = instanceLock;
            synchronized(lock) {
                if (instance == null) {
                    instance = new InitializationManager(context);
                }
            }
        }

        return instance;
    }

    public final Object initializeComponent(Class componentClass, HashSet inProgress) {
        boolean tracing = TraceState.isEnabled();

        Object result;
        try {
            if (tracing) {
                Trace.beginSection(componentClass.getSimpleName());
            }

            // A class already in the chain means a dependency leads back to itself, e.g. A needs B
            // and B needs A. At top level this exception surfaces as is; from a nested call it is
            // caught below and wrapped in InitializationException.
            if (inProgress.contains(componentClass)) {
                throw new IllegalStateException("Cannot initialize " + componentClass.getName() + ". Cycle detected.");
            }

            // A class already in the map is not built again, so each class is instantiated at most
            // once.
            if (!this.initialized.containsKey(componentClass)) {
                inProgress.add(componentClass);

                try {
                    // Needs a no-argument constructor; reflection errors, dependency failures and
                    // exceptions from create all become InitializationException.
                    StartupComponent component = (StartupComponent)componentClass.getDeclaredConstructor().newInstance();
                    List dependencies = component.dependencies();
                    if (!dependencies.isEmpty()) {
                        Iterator iterator = dependencies.iterator();

                        while(iterator.hasNext()) {
                            Class dependency = (Class)iterator.next();
                            if (!this.initialized.containsKey(dependency)) {
                                this.initializeComponent(dependency, inProgress);
                            }
                        }
                    }

                    Object created = component.create(this.appContext);
                    inProgress.remove(componentClass);
                    this.initialized.put(componentClass, created);
                } catch (Throwable t) {
                    throw new InitializationException(t);
                }
            }

            result = this.initialized.get(componentClass);
        } finally {
            Trace.endSection();
        }

        return result;
    }
}
