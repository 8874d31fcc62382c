// Stand-in for the Google Mobile Ads SDK (not served): see README. Answers every load with a blank ad.
package d.d.b.b.a;

/** Ad listener: E loaded, A opened, p closed, q(error) failed to load; the others are left to subclasses. */
public abstract class c_2 {
    public void onAdClicked() {}
    public void A() {}
    public void p() {}
    public void w() {}
    public void q(int errorCode) {}
    public void E() {}
    public void F() {}
}
