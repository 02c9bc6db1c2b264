/*
 * Animates each view from its bounds before a layout change to its bounds after it. captureValues
 * stores the laid-out bounds under BOUNDS, and createAnimators pairs a view's start and end
 * rectangles into a ValueAnimator that passes every interpolated rectangle to
 * ViewUtils.setLeftTopRightBottom.
 */
package transition;

import android.animation.RectEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public final class ChangeBounds extends Transition {
	public static final String BOUNDS = "changeBounds:bounds";

	@Override
	public void captureValues(TransitionValues values) {
		View view = values.view;
		// A view never laid out has no bounds to move from or to.
		if (view.isLaidOut()) {
			values.values.put(BOUNDS, new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom()));
		}
	}

	@Override
	public void createAnimators(ViewGroup sceneRoot) {
		// Only views with end values are walked, and those without start values are skipped, so
		// views that appear or vanish get no animator here.
		for (Object object : this.endValues.keySet()) {
			final View view = (View)object;
			TransitionValues start = (TransitionValues)this.startValues.get(view);
			if (start == null) {
				continue;
			}
			Rect startBounds = (Rect)start.values.get(BOUNDS);
			Rect endBounds = (Rect)((TransitionValues)this.endValues.get(view)).values.get(BOUNDS);
			if ((startBounds == null) || (endBounds == null) || startBounds.equals(endBounds)) {
				continue;
			}
			// Drawn at the old bounds until the animator moves it to the new ones.
			ViewUtils.setLeftTopRightBottom(view, startBounds.left, startBounds.top, startBounds.right, startBounds.bottom);
			// RectEvaluator moves each edge on its own: going from (0,0,100,100) to (0,0,200,100),
			// the half-way value is (0,0,150,100).
			ValueAnimator animator = ValueAnimator.ofObject(new RectEvaluator(), startBounds, endBounds);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					Rect bounds = (Rect)animation.getAnimatedValue();
					ViewUtils.setLeftTopRightBottom(view, bounds.left, bounds.top, bounds.right, bounds.bottom);
				}
			});
			this.animators.add(animator);
		}
	}
}
