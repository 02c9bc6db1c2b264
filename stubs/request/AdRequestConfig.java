// Stand-in for the ads consent SDK's debug settings (no ads SDK can be had here): holds the test
// device ids that prefs.IslandComponent mode 11 collected.
package request;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class AdRequestConfig {
    public final Context context;
    public final List<String> testDeviceIds;

    public AdRequestConfig(Context context, List<String> testDeviceIds) {
        this.context = context;
        this.testDeviceIds = new ArrayList<>(testDeviceIds);
    }
}
