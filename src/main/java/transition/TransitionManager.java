/*
 * Starts transitions for a view subtree, using a sequential default set when none is given.
 * beginTransition registers a root at most once while it is pending, pauses transitions already
 * running on it and captures its current state. It then hands the rest to a TransitionRunner that
 * listens for attach changes and the next pre-draw. Running transitions are kept per thread in a
 * map keyed by scene root.
 */
package transition;

import android.view.ViewGroup;

import com.syrerio.dynamicisland16.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import androidx.collection.ArrayMap;
import common.ImageHelper;

public abstract class TransitionManager {
	public static final TransitionSet defaultTransition;
	public static final ThreadLocal runningTransitions = new ThreadLocal();
	public static final ArrayList pendingRoots;

	static {
		// Default transition: a set whose children run one after another
		TransitionSet set = new TransitionSet();
		set.transitions = new ArrayList();
		set.playTogether = true;
		set.started = false;
		set.flags = 0;
		// playTogether is set to true and then to false; the later false is the value that stays.
		set.playTogether = false;
		set.addTransition(new Fade(2));
		set.addTransition(new ChangeBounds());
		set.addTransition(new Fade(1));
		defaultTransition = set;

		pendingRoots = new ArrayList();
	}

	public static void beginTransition(final ViewGroup sceneRoot, Transition transition) {
		// Roots that are already pending, or not yet laid out, are ignored, so a second call
		// before the runner acts has no effect.
		if (!pendingRoots.contains(sceneRoot) && sceneRoot.isLaidOut()) {
			pendingRoots.add(sceneRoot);

			if (transition == null) {
				transition = defaultTransition.clone();
			} else {
				transition = transition.clone();
			}

			// Transitions still running on this root are paused before the new start values are
			// captured.
			ArrayList runningTransitions = (ArrayList) getRunningTransitions().getOrDefault(sceneRoot, null);
			if ((runningTransitions != null) && (runningTransitions.size() > 0)) {
				Iterator iterator = runningTransitions.iterator();
				while (iterator.hasNext()) {
					Transition transition1 = (Transition)iterator.next();
					transition1.pause(sceneRoot);
				}
			}
			transition.captureValues(sceneRoot, true);
			// The root's current-scene tag is passed to ImageHelper.exitScene and then cleared.
			ImageHelper.exitScene(sceneRoot.getTag(R.id.transition_current_scene));
			sceneRoot.setTag(R.id.transition_current_scene, null);

			TransitionRunner runner = new TransitionRunner();
			runner.transition = transition;
			runner.sceneRoot = sceneRoot;
			sceneRoot.addOnAttachStateChangeListener(runner);
			sceneRoot.getViewTreeObserver().addOnPreDrawListener(runner);
		}
	}

	// One map per thread, held weakly so it can be collected when unused
	public static ArrayMap getRunningTransitions() {
		Reference reference = (WeakReference)runningTransitions.get();
		ArrayMap map;
		// Covers both a first call on this thread and a map that has already been collected;
		// either way a fresh empty map is stored.
		if ((reference == null) || ((map = (ArrayMap)reference.get()) == null)) {
			map = new ArrayMap();
			runningTransitions.set(new WeakReference(map));
		}
		return map;
	}
}
