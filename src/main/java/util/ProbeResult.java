package util;

/**
 * Outcome of a version choice: both versions and the selection (0 none, -1 local, 1 remote).
 */
public class ProbeResult {
    public int local;
    public int remote;
    /**
     * The sign picks the side: -1 local, 1 remote, 0 neither.
     */
    public int selection;
}
