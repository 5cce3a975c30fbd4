// Stand-in for the ad SDK's banner view: an empty view that keeps the request it is asked to load.
// No ad network here, so nothing is shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public c_2 request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** loadAd. */
    public void a(c_2 request) {
        this.request = request;
    }
}
