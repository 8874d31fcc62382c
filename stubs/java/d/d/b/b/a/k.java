// Stand-in for the Google Mobile Ads SDK (not served): see README. Answers every load with a blank ad.
package d.d.b.b.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Interstitial: b(request) loads a blank ad on the main thread's next turn; f() shows it, which opens and closes at once. */
public class k {
    public c_2 listener = new c_2() {};
    public boolean loaded;

    public k(Context context) {}

    /** Every unit gets the same blank ad. */
    public void d(String adUnitId) {}

    public void c(c_2 listener) {
        this.listener = listener;
    }

    /**
     * Every load succeeds here; the SDK loads over the network and can fail.
     */
    public void b(e_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            listener.E();
        });
    }

    public boolean a() {
        return loaded;
    }

    public void f() {
        if (!loaded) return;
        loaded = false;
        listener.A();
        listener.p();
    }
}
