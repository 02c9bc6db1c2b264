/*
 * Links transitions together. In mode 0 it runs a held transition's animators when the transition
 * it observes ends. In mode 1 it starts a TransitionSet once and ends the set when its last
 * running child ends. In both modes it removes itself from each transition whose end it handles.
 */
package transition;

public final class TransitionCounter extends TransitionListener {
	public Transition transition;

	// 0: starts the held transition when the observed one ends; 1: tracks the running children of a set
	public final int mode;

	/**
	 * Mode 1 leaves transition null, so the caller must assign the TransitionSet before any
	 * callback arrives, or the cast field access throws.
	 */
	public TransitionCounter() {
		super();
		this.mode = 1;
	}

	public TransitionCounter(Transition transition) {
		super();
		this.mode = 0;
		this.transition = transition;
	}

	@Override
	public void onTransitionStart(Transition transition) {
		switch (this.mode) {
			case 1:
				TransitionSet transitionSet = (TransitionSet)this.transition;
				if (!transitionSet.started) {
					transitionSet.startTransitions();
					transitionSet.started = true;
				}
			break;
		}
	}

	@Override
	public void onTransitionEnd(Transition transition) {
		switch (this.mode) {
			case 0:
				this.transition.runAnimators();
				transition.removeListener(this);
			break;
			case 1:
				TransitionSet transitionSet = (TransitionSet)this.transition;
				// activeCount should match the number of children this counter listens to. With 3
				// it reaches 0 on the third end, and only then is the set reset and ended.
				if (--transitionSet.activeCount == 0) {
					transitionSet.started = false;
					transitionSet.endTransitions();
				}
				transition.removeListener(this);
			break;
		}
	}
}
