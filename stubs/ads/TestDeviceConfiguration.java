// Stand-in for the Google Mobile Ads SDK's request configuration (no ads SDK can be had here):
// the test device ids.
package ads;

import java.util.ArrayList;
import java.util.List;

public final class TestDeviceConfiguration {
    public final List<String> testDeviceIds;

    public TestDeviceConfiguration(List<String> testDeviceIds) {
        this.testDeviceIds = new ArrayList<>(testDeviceIds);
    }
}
