// Stand-in for the Google Mobile Ads SDK (not served): see README. Answers every load with a blank ad.
package d.d.b.b.a;

/** Video options; a.a asks for muted start. */
public class s {
    /** A blank ad has no video to apply them to. */
    public s(a builder, Object unused) {}

    public static class a {
        public boolean a;
    }
}
