// Stand-in for the Google Mobile Ads SDK (not served): see README. Answers every load with a blank ad.
package d.d.b.b.e.a;

/** An ad request built from lm2. */
public class mm2 {
    public mm2(lm2 builder) {}
}
