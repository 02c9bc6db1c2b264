package app.island.compat;

/**
 * Base of the corner treatments: each adds the path of one corner for a size and an interpolation.
 */
public abstract class CornerTreatment {

    /**
     * Adds the corner for a size and an interpolation to the path.
     */
    public abstract void getCornerPath(CornerPath path, float size, float interpolation);
}
