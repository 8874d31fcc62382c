// Stand-in for the Google Mobile Ads SDK (not served): see README. Answers every load with a blank ad.
package com.google.android.gms.ads;

import d.d.b.b.a.e_2;

/** The ad request under its public names. */
public class AdRequest extends e_2 {
    public AdRequest(Builder builder) {
        super(builder);
    }

    public static class Builder extends e_2.a {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
