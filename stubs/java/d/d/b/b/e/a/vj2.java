// Stand-in for the Google Mobile Ads SDK (not served): see README. Answers every load with a blank ad.
package d.d.b.b.e.a;

import android.content.Context;

/** Makes the native ad loader builder for one ad unit. */
public class vj2 {
    public vj2(qj2 clientFactory, Context context, String adUnitId, wa adapterCreator) {}

    public ok2 b(Context context, boolean unused) {
        return new ok2();
    }
}
