// Stand-in for the consent SDK's consent information holder (no consent SDK can be had here): ads
// may be requested once a consent update has found that no consent is required. No network.
package consent;

import android.content.Context;

public final class ConsentHelper {
    public final Object lock = new Object();
    public boolean requested;
    public final ConsentInfo info;

    public ConsentHelper(Context context) {
        info = new ConsentInfo();
    }

    public boolean canRequestAds() {
        return info.consentNotRequired;
    }
}
