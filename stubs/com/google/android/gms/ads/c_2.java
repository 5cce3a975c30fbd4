// Stand-in for the ad SDK's ad request, under the names the app's code uses. No ad network here.
package com.google.android.gms.ads;

public class c_2 {

    public static class a {

        public a a(boolean flag) {
            return this;
        }

        public c_2 a() {
            return new c_2();
        }
    }
}
