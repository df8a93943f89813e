// Stand-in for the camera library's image reader interface.
package androidx.camera.core.impl;

import android.view.Surface;

import base.ImageProxy;

import java.util.concurrent.Executor;

public interface X_2 {
    int D();

    int J();

    ImageProxy P();

    void V();

    void W(M_2 listener, Executor executor);

    ImageProxy acquireLatestImage();

    int getHeight();

    int getWidth();

    Surface getSurface();

    void close();
}
