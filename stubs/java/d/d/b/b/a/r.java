// Stand-in for the Google Mobile Ads SDK (not served): see README. Answers every load with a blank ad.
package d.d.b.b.a;

/** Video controller of a native ad: b is its video, which a blank ad never has. */
public class r {
    public final Object a = new Object();
    public Object b;

    /** With no video there are no events to pass to the callbacks. */
    public void a(a callbacks) {}

    public abstract static class a {
        public void a() {}
    }
}
