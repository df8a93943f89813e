// Stand-in for the stylus handwriting plugin's holder: the InputMethodManager and the View it writes into.
package androidx.camera.core.impl;

public class F_2 {
    public final Object K;
    public final Object L;

    public F_2(Object K, Object L) {
        this.K = K;
        this.L = L;
    }
}
