package app.island.compat;

import android.graphics.Path;

/**
 * Builds the path of one corner: start places the first point on the y axis and keeps the angles
 * the corner turns through, and lineTo draws on from the last point.
 */
public class CornerPath {
    public final Path path = new Path();
    public float startAngle;
    public float endAngle;
    public float endX;
    public float endY;

    public void start(float y, float startAngle, float sweepAngle) {
        // Each start clears the previous path, so the path holds only one corner.
        this.path.reset();
        this.path.moveTo(0f, y);
        this.startAngle = startAngle;
        // The end angle wraps to below 360. For example, start 300 and sweep 90 give 30.
        this.endAngle = (startAngle + sweepAngle) % 360f;
        this.endX = 0f;
        this.endY = y;
    }

    public void lineTo(float x, float y) {
        this.path.lineTo(x, y);
        // endX and endY always hold the path's last point.
        this.endX = x;
        this.endY = y;
    }
}
