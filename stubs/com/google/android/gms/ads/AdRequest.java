// Stand-in for the ad SDK's ad request. No ad network here.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /** A request flag; its use doesn't show which of the SDK's flags it is. */
        public Builder a(boolean flag) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
