/*
 * Describes a cut corner as a path start followed by one straight line.
 */
package app.island.compat;

public final class CutCornerTreatment extends CornerTreatment {

    public CutCornerTreatment() {
    }

    @Override
    public final void getCornerPath(CornerPath path, float x, float y) {
        path.start(x * y, 180.0F, 90.0F);
        // Because sin 90° is 1 and sin 0° is 0, the line ends at (x*y, 0); x 2 and y 3 give (6,
        // 0).
        float endX = (float) (Math.sin(Math.toRadians(90.0F)) * (double) y * (double) x);
        float endY = (float) (Math.sin(Math.toRadians(0.0F)) * (double) y * (double) x);
        path.lineTo(endX, endY);
    }
}
