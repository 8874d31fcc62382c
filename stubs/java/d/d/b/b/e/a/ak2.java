// Stand-in for the Google Mobile Ads SDK (not served): see README. Answers every load with a blank ad.
package d.d.b.b.e.a;

/** Holds the one client factory, j.b. */
public class ak2 {
    public static final ak2 j = new ak2();
    public final qj2 b = new qj2();
}
