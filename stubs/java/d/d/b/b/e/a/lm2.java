// Stand-in for the Google Mobile Ads SDK (not served): see README. Answers every load with a blank ad.
package d.d.b.b.e.a;

import java.util.HashSet;

/** Ad request builder; d holds the test device ids. */
public class lm2 {
    public final HashSet<String> d = new HashSet<String>();
}
