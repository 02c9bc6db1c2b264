package creation;

/**
 * Extras handed to a ViewModel factory when it creates a model; the empty set carries nothing.
 */
public class ModelExtras {
}
