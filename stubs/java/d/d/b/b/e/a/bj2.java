// Stand-in for the Google Mobile Ads SDK (not served): see README. Answers every load with a blank ad.
package d.d.b.b.e.a;

import d.d.b.b.a.c_2;

/** Wraps a native ad's listener; a blank ad reports no events to it. */
public class bj2 {
    public bj2(c_2 listener) {}
}
