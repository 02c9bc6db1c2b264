package app.island.compat;

/**
 * Shape description a TintedDrawableState is made for; states copied from one another share it.
 */
public class ShapeModel {
}
