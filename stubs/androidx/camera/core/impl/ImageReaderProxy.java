// Stand-in for the camera library's image reader interface.
package androidx.camera.core.impl;

import android.view.Surface;

import base.ImageProxy;

import java.util.concurrent.Executor;

public interface ImageReaderProxy {
    int getImageFormat();

    int getMaxImages();

    ImageProxy acquireNextImage();

    void clearOnImageAvailableListener();

    /**
     * The camera library nests this listener type inside ImageReaderProxy; this stub takes a
     * separate top-level one.
     */
    void setOnImageAvailableListener(OnImageAvailableListener listener, Executor executor);

    ImageProxy acquireLatestImage();

    int getHeight();

    int getWidth();

    Surface getSurface();

    void close();
}
