// Stand-in for the consent SDK's request parameters (no consent SDK can be had here): carries the
// debug settings.
package request;

public final class AdRequestBuilder {
    public AdRequestConfig config;
}
