/*
 * Subclass of r.a whose a() does nothing; the constructor ignores its argument.
 */
package app.view;

import d.d.b.b.a.r;

public class NoOpAdCallback extends r.a {
    public NoOpAdCallback(NativeAdBottomSheet nativeAdBottomSheet) {
    }

    @Override
    public void a() {/*NO OP*/}
}
