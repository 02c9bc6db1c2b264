package anim;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Press animation on one view: the view shrinks while it is touched and grows back on release.
 * The touch listener only animates and lets the touch through, so the view's click still fires.
 */
public final class ViewAnimator implements View.OnTouchListener {
    /**
     * One interpolator is shared by every press animation.
     */
    public static final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

    private final View view;

    @SuppressLint("ClickableViewAccessibility")
    private ViewAnimator(View view) {
        this.view = view;
        // A view holds one touch listener, so this replaces any touch listener set on the view
        // before.
        view.setOnTouchListener(this);
    }

    public static ViewAnimator of(View view) {
        return new ViewAnimator(view);
    }

    public final void setOnClickListener(View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    /** Stops a running press animation and puts the view back at full size. */
    public final void prepare() {
        // The running animation is cancelled first so that it cannot overwrite the full scale set
        // below.
        view.animate().cancel();
        view.setScaleX(1f);
        view.setScaleY(1f);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Down shrinks the view to 90% in 100 ms. Up and cancel grow it back, so a gesture
                // that ends off the view still restores it.
                v.animate().scaleX(0.9f).scaleY(0.9f).setDuration(100L).setInterpolator(interpolator).start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.animate().scaleX(1f).scaleY(1f).setDuration(100L).setInterpolator(interpolator).start();
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own handling still runs.
        return false;
    }
}
