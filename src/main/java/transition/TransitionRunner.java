/*
 * Acts as the pre-draw, attach-state and transition listener for one root. When the pre-draw fires
 * it unhooks itself and moves the root from pending to TransitionManager's running list. It
 * removes the transition from that list again when the transition reports its end.
 */
package transition;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

import androidx.collection.ArrayMap;

/**
 * Plays transition on sceneRoot at the root's next pre-draw, once the change has been laid out;
 * a root detached before that drops it.
 */
public final class TransitionRunner extends TransitionListener implements View.OnAttachStateChangeListener, ViewTreeObserver.OnPreDrawListener {
	public Transition transition;
	public ViewGroup sceneRoot;

	private void removeListeners() {
		this.sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
		this.sceneRoot.removeOnAttachStateChangeListener(this);
	}

	@Override
	public boolean onPreDraw() {
		// Unhooked first so that it fires only once.
		removeListeners();
		TransitionManager.pendingRoots.remove(this.sceneRoot);
		ArrayMap runningTransitions = TransitionManager.getRunningTransitions();
		ArrayList transitions = (ArrayList)runningTransitions.get(this.sceneRoot);
		if (transitions == null) {
			transitions = new ArrayList();
			runningTransitions.put(this.sceneRoot, transitions);
		}
		transitions.add(this.transition);
		this.transition.addListener(this);
		// End values are captured here, after layout but before drawing, so createAnimators can
		// put views back at their old state for the first frame. Returning true lets that frame
		// draw.
		this.transition.captureValues(this.sceneRoot, false);
		this.transition.playTransition(this.sceneRoot);
		return true;
	}

	// The root stopped being pending when its transition started.
	@Override
	public void onTransitionEnd(Transition transition) {
		ArrayList transitions = (ArrayList)TransitionManager.getRunningTransitions().get(this.sceneRoot);
		if (transitions != null) {
			transitions.remove(transition);
		}
		transition.removeListener(this);
	}

	@Override
	public void onViewAttachedToWindow(View view) {
	}

	@Override
	public void onViewDetachedFromWindow(View view) {
		removeListeners();
		TransitionManager.pendingRoots.remove(this.sceneRoot);
	}
}
