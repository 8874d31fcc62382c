// Stand-in for the Google Mobile Ads SDK (not served): see README. Answers every load with a blank ad.
package d.d.b.b.e.a;

import android.content.Context;

/** Turns a request into the form the loader takes; the blank ad needs nothing more from it. */
public class hj2 {
    public static mm2 a(Context context, mm2 request) {
        return request;
    }
}
