package fonts;

/**
 * One font entry: its count and whether it is enabled.
 */
public class FontEntry {
    /**
     * Both fields are mutable; count starts at 0 and enabled starts false.
     */
    public int count;
    public boolean enabled;
}
