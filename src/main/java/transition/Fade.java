/*
 * Fades views in or out across a visibility change, depending on mode. captureValues records each
 * view's visibility. createAnimators walks every view seen before or after the change and animates
 * ViewUtils.translationAlphaProperty from 0 to 1 or from 1 to 0, then sets transition alpha back
 * to 1 when each animation ends.
 */
package transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

public final class Fade extends Transition {
	public static final String VISIBILITY = "fade:visibility";

	// 1: fades in views that appear; 2: fades out views that disappear
	public final int mode;

	public Fade(int mode) {
		this.mode = mode;
	}

	@Override
	public void captureValues(TransitionValues values) {
		values.values.put(VISIBILITY, values.view.getVisibility());
	}

	/**
	 * A view with no captured values counts as not visible, so a view added to the root between
	 * the two captures fades in under mode 1.
	 */
	private static boolean isVisible(TransitionValues values) {
		return (values != null) && ((Integer)values.values.get(VISIBILITY) == View.VISIBLE);
	}

	@Override
	public void createAnimators(ViewGroup sceneRoot) {
		HashMap views = new HashMap(this.startValues);
		views.putAll(this.endValues);
		for (Object object : views.keySet()) {
			final View view = (View)object;
			boolean startVisible = isVisible((TransitionValues)this.startValues.get(view));
			TransitionValues end = (TransitionValues)this.endValues.get(view);
			boolean endVisible = isVisible(end);
			if ((this.mode == 1) && !startVisible && endVisible) {
				ViewUtils.setTransitionAlpha(view, 0f);
				Animator animator = ObjectAnimator.ofFloat(view, ViewUtils.translationAlphaProperty, 0f, 1f);
				animator.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						ViewUtils.setTransitionAlpha(view, 1f);
					}
				});
				this.animators.add(animator);
			} else if ((this.mode == 2) && startVisible && !endVisible && (end != null)) {
				// The view stays drawn, without a new layout, until it has faded out; a view taken
				// out of the root (no end values) is no longer drawn, so it is left alone.
				final int endVisibility = view.getVisibility();
				ViewUtils.impl.setTransitionVisibility(view, View.VISIBLE);
				Animator animator = ObjectAnimator.ofFloat(view, ViewUtils.translationAlphaProperty, 1f, 0f);
				animator.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						ViewUtils.impl.setTransitionVisibility(view, endVisibility);
						ViewUtils.setTransitionAlpha(view, 1f);
					}
				});
				this.animators.add(animator);
			}
		}
	}
}
