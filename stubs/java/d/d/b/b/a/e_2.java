// Stand-in for the Google Mobile Ads SDK (not served): see README. Answers every load with a blank ad.
package d.d.b.b.a;

/** An ad request; a blank ad needs nothing from it. */
public class e_2 {
    public e_2(a builder) {}

    public static class a {}
}
