// Stand-in for the Google Mobile Ads SDK (not served): see README. Answers every load with a blank ad.
package d.d.b.b.a.u;

import d.d.b.b.a.r;

/** Native ad: a advertiser, b body, c call to action, d price, e star rating, f store, g video controller. */
public abstract class i {
    public abstract String a();
    public abstract String b();
    public abstract String c();
    public abstract String d();
    public abstract Double e();
    public abstract String f();
    public abstract r g();

    public interface a {
        void l(i loadedAd);
    }
}
