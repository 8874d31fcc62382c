// Stand-in for the Google Mobile Ads SDK (not served): see README. Answers every load with a blank ad.
package d.d.b.b.e.a;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzaeh;

/**
 * Native ad loader builder, and the loader that s5 builds from it: z1 answers each request with a
 * blank native ad, delivered to the H6 listener on the main thread's next turn.
 */
public class ok2 {
    public o5 loadedListener;

    public void H6(o5 listener) throws RemoteException {
        loadedListener = listener;
    }

    public void r4(zzaeh options) throws RemoteException {}

    public void S0(bj2 adListener) throws RemoteException {}

    public ok2 s5() throws RemoteException {
        return this;
    }

    /**
     * Always yields a blank ad; the SDK fetches one over the network and may fail.
     */
    public void z1(mm2 request) throws RemoteException {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (loadedListener != null) loadedListener.listener.l(new d5());
        });
    }
}
