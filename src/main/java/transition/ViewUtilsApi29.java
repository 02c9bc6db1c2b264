package transition;

import android.view.View;

/**
 * Calls View methods that are public from API 29, so use it only on API 29 and later.
 */
public final class ViewUtilsApi29 extends ViewUtilsBase {
	@Override
	public float getTransitionAlpha(View view) {
		return view.getTransitionAlpha();
	}

	@Override
	public void setTransitionAlpha(View view, float alpha) {
		view.setTransitionAlpha(alpha);
	}

	@Override
	public void setTransitionVisibility(View view, int visibility) {
		view.setTransitionVisibility(visibility);
	}

	@Override
	public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
		view.setLeftTopRightBottom(left, top, right, bottom);
	}
}
