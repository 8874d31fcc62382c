// Stand-in for the Google Mobile Ads SDK (not served): see README. Answers every load with a blank ad.
package com.google.android.gms.internal.ads;

import d.d.b.b.a.u.c_2;

/** Native ad options in the form the loader builder takes. */
public class zzaeh {
    public zzaeh(c_2 options) {}
}
