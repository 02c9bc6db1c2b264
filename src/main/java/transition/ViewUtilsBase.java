package transition;

import android.view.View;

/**
 * Before API 29 the transition setters are not public: plain alpha, visibility and bounds stand in.
 */
public class ViewUtilsBase {
	public float getTransitionAlpha(View view) {
		return view.getAlpha();
	}

	public void setTransitionAlpha(View view, float alpha) {
		view.setAlpha(alpha);
	}

	public void setTransitionVisibility(View view, int visibility) {
		view.setVisibility(visibility);
	}

	/**
	 * Each setter moves one edge, so the width and height are final only after setBottom runs.
	 */
	public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
		view.setLeft(left);
		view.setTop(top);
		view.setRight(right);
		view.setBottom(bottom);
	}
}
