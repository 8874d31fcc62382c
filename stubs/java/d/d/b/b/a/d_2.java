// Stand-in for the Google Mobile Ads SDK (not served): see README. Answers every load with a blank ad.
package d.d.b.b.a;

import android.content.Context;

import d.d.b.b.e.a.ok2;

/** Native ad loader: a is its context, b the built loader that z1 asks for an ad. */
public class d_2 {
    public final Context a;
    public final ok2 b;

    public d_2(Context context, ok2 loader) {
        a = context;
        b = loader;
    }
}
