/*
 * Base of the view transitions. Values are captured for the whole scene hierarchy before and after
 * a change, then createAnimators turns the differences into animators that runAnimators starts.
 * numInstances counts the transition plus each running animator. Listeners hear onTransitionStart
 * when it first rises above 0 and onTransitionEnd when it falls back to 0. Subclasses supply what
 * to capture and how to animate it.
 */
package transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class Transition implements Cloneable {
	// Values per view, captured before and after the change
	public HashMap startValues = new HashMap();
	public HashMap endValues = new HashMap();
	public ArrayList listeners = new ArrayList();
	// Animators made by createAnimators, waiting to run; then those running
	public ArrayList animators = new ArrayList();
	public ArrayList runningAnimators = new ArrayList();
	// The transition has started while this is above 0: one for runAnimators, one per animator
	public int numInstances;

	// Puts what this transition animates into values.values.
	public abstract void captureValues(TransitionValues values);

	// Adds to animators one animator per view whose captured values changed.
	public abstract void createAnimators(ViewGroup sceneRoot);

	public void captureValues(ViewGroup sceneRoot, boolean start) {
		HashMap map = start ? this.startValues : this.endValues;
		// Cleared first so that views captured by an earlier run but no longer in the hierarchy do
		// not linger.
		map.clear();
		captureHierarchy(sceneRoot, map);
	}

	/**
	 * Walks the tree depth first, the root included: every view gets its own TransitionValues
	 * keyed by the view and tagged with this transition.
	 */
	private void captureHierarchy(View view, HashMap map) {
		TransitionValues values = new TransitionValues(view);
		captureValues(values);
		values.transitions.add(this);
		map.put(view, values);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup)view;
			for (int i = 0; i < group.getChildCount(); i++) {
				captureHierarchy(group.getChildAt(i), map);
			}
		}
	}

	public void playTransition(ViewGroup sceneRoot) {
		createAnimators(sceneRoot);
		runAnimators();
	}

	/**
	 * With two animators the count goes 1, 2, 3, and the final endTransitions drops it to 2. Each
	 * animator's end then lowers it, and the second reaching 0 calls onTransitionEnd. With no
	 * animators, start and end fire at once.
	 */
	public void runAnimators() {
		startTransitions();
		for (Object object : this.animators) {
			Animator animator = (Animator)object;
			startTransitions();
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					runningAnimators.remove(animation);
					endTransitions();
				}
			});
			this.runningAnimators.add(animator);
			animator.start();
		}
		this.animators.clear();
		endTransitions();
	}

	public void pause(View sceneRoot) {
		for (Object animator : this.runningAnimators) {
			((Animator)animator).pause();
		}
	}

	public void startTransitions() {
		if (this.numInstances++ == 0) {
			// Listeners are iterated over a copy so that one may remove itself from inside its
			// callback.
			for (Object listener : new ArrayList(this.listeners)) {
				((TransitionListener)listener).onTransitionStart(this);
			}
		}
	}

	public void endTransitions() {
		if (--this.numInstances == 0) {
			for (Object listener : new ArrayList(this.listeners)) {
				((TransitionListener)listener).onTransitionEnd(this);
			}
		}
	}

	public void addListener(TransitionListener listener) {
		this.listeners.add(listener);
	}

	public void removeListener(TransitionListener listener) {
		this.listeners.remove(listener);
	}

	// A fresh copy with no captured values, listeners or animators
	@Override
	public Transition clone() {
		try {
			Transition transition = (Transition)super.clone();
			transition.startValues = new HashMap();
			transition.endValues = new HashMap();
			transition.listeners = new ArrayList();
			transition.animators = new ArrayList();
			transition.runningAnimators = new ArrayList();
			transition.numInstances = 0;
			return transition;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
