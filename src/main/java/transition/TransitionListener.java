package transition;

/**
 * Told when a transition starts and when it ends; both callbacks do nothing unless overridden.
 */
public abstract class TransitionListener {
	/**
	 * Called when the count of open work goes from 0 to 1.
	 */
	public void onTransitionStart(Transition transition) {
	}

	public void onTransitionEnd(Transition transition) {
	}
}
