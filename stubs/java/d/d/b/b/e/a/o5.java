// Stand-in for the Google Mobile Ads SDK (not served): see README. Answers every load with a blank ad.
package d.d.b.b.e.a;

import d.d.b.b.a.u.i;

/** Wraps the listener that gets each loaded native ad. */
public class o5 {
    public final i.a listener;

    public o5(i.a listener) {
        this.listener = listener;
    }
}
