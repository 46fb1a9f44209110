// Stand-in for the MoPub ads SDK (an ad service, not served here): there is nothing to set up.
package pw.ioob.common;

/**
 * The settings MoPub.initializeSdk starts with. The ad unit id given to the Builder would name the
 * unit the SDK is set up for; nothing is set up here, so it is not kept.
 */
public class SdkConfiguration {

    private SdkConfiguration() {
    }

    public static class Builder {

        public Builder(String adUnitId) {
        }

        public SdkConfiguration build() {
            return new SdkConfiguration();
        }
    }
}
