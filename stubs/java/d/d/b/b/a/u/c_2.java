// Stand-in for the Google Mobile Ads SDK (not served): see README. Answers every load with a blank ad.
package d.d.b.b.a.u;

import d.d.b.b.a.s;

/** Native ad options: e holds the video options. */
public class c_2 {
    /** A blank ad has no assets to apply them to. */
    public c_2(a builder) {}

    public static class a {
        public s e;

        public c_2 a() {
            return new c_2(this);
        }
    }
}
