/*
 * Groups child transitions into one. Capture and createAnimators are handed to every child, which
 * keeps its own start and end maps. runAnimators then starts the children together or chains them
 * one after another, and a shared TransitionCounter listens to every child.
 */
package transition;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class TransitionSet extends Transition {
	public ArrayList transitions = new ArrayList();
	// true: the children run together; false: one after another, in the order added
	public boolean playTogether = true;
	// Set by the first child that starts (TransitionCounter mode 1)
	public boolean started;
	public int flags;
	// Children still running
	public int activeCount;

	public TransitionSet addTransition(Transition transition) {
		this.transitions.add(transition);
		return this;
	}

	@Override
	public void captureValues(TransitionValues values) {
		// Each child captures into its own maps (see captureValues(ViewGroup, boolean)).
	}

	@Override
	public void captureValues(ViewGroup sceneRoot, boolean start) {
		for (Object transition : this.transitions) {
			((Transition)transition).captureValues(sceneRoot, start);
		}
	}

	@Override
	public void createAnimators(ViewGroup sceneRoot) {
		for (Object transition : this.transitions) {
			((Transition)transition).createAnimators(sceneRoot);
		}
	}

	@Override
	public void runAnimators() {
		// With no children, start and end fire back to back so the set's listeners still get both
		// calls.
		if (this.transitions.isEmpty()) {
			startTransitions();
			endTransitions();
			return;
		}
		TransitionCounter counter = new TransitionCounter();
		counter.transition = this;
		for (Object transition : this.transitions) {
			((Transition)transition).addListener(counter);
		}
		this.activeCount = this.transitions.size();
		if (this.playTogether) {
			for (Object transition : this.transitions) {
				((Transition)transition).runAnimators();
			}
		} else {
			// Child i-1 gets a listener holding child i, and only the first child is run from
			// here. Every child has already built its animators in createAnimators, so later ones
			// wait in their own lists.
			for (int i = 1; i < this.transitions.size(); i++) {
				Transition previous = (Transition)this.transitions.get(i - 1);
				previous.addListener(new TransitionCounter((Transition)this.transitions.get(i)));
			}
			((Transition)this.transitions.get(0)).runAnimators();
		}
	}

	@Override
	public void pause(View sceneRoot) {
		for (Object transition : this.transitions) {
			((Transition)transition).pause(sceneRoot);
		}
	}

	@Override
	public TransitionSet clone() {
		TransitionSet set = (TransitionSet)super.clone();
		// Replaced so the copy does not share the original's list; each child is cloned too.
		set.transitions = new ArrayList();
		set.started = false;
		for (Object transition : this.transitions) {
			set.addTransition(((Transition)transition).clone());
		}
		return set;
	}
}
