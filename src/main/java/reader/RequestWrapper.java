/*
 * Size, format, surface and close calls forward straight to the ImageReader. Acquired Images come
 * back as proxies whose close closes the Image, or null when none is queued. Listener registration
 * wraps the listener so events run on the given executor and name this wrapper, not the
 * ImageReader, as their reader.
 */
package reader;

import android.media.Image;
import android.media.ImageReader;
import android.view.Surface;

import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.impl.OnImageAvailableListener;

import base.ImageProxy;

import java.util.concurrent.Executor;

/** An ImageReaderProxy over an android.media.ImageReader. */
public class RequestWrapper implements ImageReaderProxy {
    private final ImageReader reader;

    public RequestWrapper(ImageReader reader) {
        this.reader = reader;
    }

    @Override
    public int getImageFormat() {
        return this.reader.getImageFormat();
    }

    @Override
    public int getMaxImages() {
        return this.reader.getMaxImages();
    }

    @Override
    public ImageProxy acquireNextImage() {
        return proxy(this.reader.acquireNextImage());
    }

    @Override
    public void clearOnImageAvailableListener() {
        // A null listener removes any listener set earlier.
        this.reader.setOnImageAvailableListener(null, null);
    }

    @Override
    public void setOnImageAvailableListener(OnImageAvailableListener listener, Executor executor) {
        // The null Handler makes ImageReader call back on the registering thread's Looper, which
        // then hands the work to executor; a second call replaces the first listener.
        this.reader.setOnImageAvailableListener(reader -> executor.execute(() -> listener.onImageAvailable(this)), null);
    }

    @Override
    public ImageProxy acquireLatestImage() {
        // Drops older queued images and returns the newest.
        return proxy(this.reader.acquireLatestImage());
    }

    @Override
    public int getHeight() {
        return this.reader.getHeight();
    }

    @Override
    public int getWidth() {
        return this.reader.getWidth();
    }

    @Override
    public Surface getSurface() {
        return this.reader.getSurface();
    }

    @Override
    public void close() {
        // Afterwards the ImageReader's own acquire methods throw IllegalStateException, as the
        // camera test checks.
        this.reader.close();
    }

    private static ImageProxy proxy(Image image) {
        // The proxy exposes only close, forwarded to Image.close.
        return image == null ? null : image::close;
    }
}
