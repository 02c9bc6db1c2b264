/*
 * Holds a set of paints, a path and three colour values for drawing shadows. The constructor
 * passes one base colour to ColorAlpha.withAlpha with 68, 20 and 0, starts the shadow paint on the
 * first result, and builds the stroke paint as a copy of the dithered fill paint.
 */
package graphics;

import android.graphics.Paint;
import android.graphics.Path;

import colors.ColorAlpha;

public final class ShadowPaints {
    public static final int[] shadowColors = new int[3];
    /**
     * Each stops array has as many entries as its colours array, three and four, and both colour
     * arrays start zero-filled.
     */
    public static final float[] shadowStops = new float[]{0.0F, 0.5F, 1.0F};
    public static final int[] gradientColors = new int[4];
    public static final float[] gradientStops = new float[]{0.0F, 0.0F, 0.5F, 1.0F};
    public final Path shadowPath = new Path();
    public final Paint clearPaint = new Paint();
    public final Paint shadowPaint = new Paint();
    public final Paint blurPaint;
    public final Paint strokePaint;
    public int ambientAlpha;
    public int keyAlpha;
    public int spotAlpha;

    public ShadowPaints() {
        this.ambientAlpha = ColorAlpha.withAlpha(-16777216, 68);
        this.keyAlpha = ColorAlpha.withAlpha(-16777216, 20);
        this.spotAlpha = ColorAlpha.withAlpha(-16777216, 0);
        this.shadowPaint.setColor(this.ambientAlpha);
        this.clearPaint.setColor(0);
        // strokePaint copies this paint, so it must be fully set up
        // before the copy.
        this.blurPaint = new Paint(Paint.DITHER_FLAG);
        this.blurPaint.setStyle(Paint.Style.FILL);
        this.strokePaint = new Paint(this.blurPaint);
    }
}
