// Stand-in for the ad SDK's interstitial ad, under the names the app's code uses. No ad network
// here, so no ad ever loads and show does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class g {

    public g(Context context) {
    }

    /** setAdUnitId. */
    public void a(String adUnitId) {
    }

    /** loadAd. */
    public void a(c_2 request) {
    }

    /** isLoaded. */
    public boolean a() {
        return false;
    }

    /** show. */
    public void b() {
    }
}
