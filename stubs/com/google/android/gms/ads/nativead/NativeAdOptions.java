// Stand-in for Google Mobile Ads' com.google.android.gms.ads.nativead.NativeAdOptions: default options only.
package com.google.android.gms.ads.nativead;

public class NativeAdOptions {

    private NativeAdOptions() {
    }

    public static class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
