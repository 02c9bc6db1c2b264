package compat;

import java.util.HashSet;
import java.util.Set;

/**
 * Cache of the last read "enabled_notification_listeners" setting and the package names parsed
 * from it, shared by every caller and guarded by {@link #LOCK}.
 */
public final class NotificationListenerCache {
    /**
     * Read and write cachedValue and cachedPackages together under LOCK so that they always match.
     */
    public static final Object LOCK = new Object();
    public static String cachedValue;
    /** Starts empty, so a null setting on the first call reads as no listeners. */
    public static Set<String> cachedPackages = new HashSet<>();
}
