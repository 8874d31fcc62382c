// Stand-in for the Google Mobile Ads SDK (not served): see README. Answers every load with a blank ad.
package d.d.b.b.e.a;

import android.graphics.drawable.Drawable;
import android.os.RemoteException;

import d.d.b.b.a.r;
import d.d.b.b.a.u.i;

/** A blank native ad: no text, no icon (c_4), no video. */
public class d5 extends i {
    public final Engine a = new Engine();
    public Image c_4;

    public static class Engine {
        public void destroy() throws RemoteException {}

        /** The headline. */
        public String c() throws RemoteException {
            return null;
        }
    }

    public static class Image {
        public Drawable b;
    }

    @Override public String a() { return null; }
    @Override public String b() { return null; }
    @Override public String c() { return null; }
    @Override public String d() { return null; }
    @Override public Double e() { return null; }
    @Override public String f() { return null; }
    @Override public r g() { return new r(); }
}
