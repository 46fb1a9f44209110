// Stand-in for the MoPub native ads SDK (an ad service, not served here): no native ad ever fills.
package pw.ioob.nativeads;

/**
 * Names the layout of a native ad row and the views in it that take the ad's parts. As no ad
 * fills, nothing is bound, so none of them is kept.
 */
public class ViewBinder {

    private ViewBinder() {
    }

    public static class Builder {

        public Builder(int layoutId) {
        }

        public Builder titleId(int titleId) {
            return this;
        }

        public Builder textId(int textId) {
            return this;
        }

        public Builder callToActionId(int callToActionId) {
            return this;
        }

        public Builder mainImageId(int mainImageId) {
            return this;
        }

        public Builder iconImageId(int iconImageId) {
            return this;
        }

        public Builder privacyInformationIconImageId(int privacyInformationIconImageId) {
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder();
        }
    }
}
