package reader;

import android.media.Image;
import android.media.ImageReader;
import android.view.Surface;

import androidx.camera.core.impl.M_2;
import androidx.camera.core.impl.X_2;

import base.ImageProxy;

import java.util.concurrent.Executor;

/** An X_2 over an android.media.ImageReader. */
public class RequestWrapper implements X_2 {
    private final ImageReader reader;

    public RequestWrapper(ImageReader reader) {
        this.reader = reader;
    }

    @Override
    public int D() {
        return this.reader.getImageFormat();
    }

    @Override
    public int J() {
        return this.reader.getMaxImages();
    }

    @Override
    public ImageProxy P() {
        return proxy(this.reader.acquireNextImage());
    }

    @Override
    public void V() {
        this.reader.setOnImageAvailableListener(null, null);
    }

    @Override
    public void W(M_2 listener, Executor executor) {
        this.reader.setOnImageAvailableListener(reader -> executor.execute(() -> listener.onImageAvailable(this)), null);
    }

    @Override
    public ImageProxy acquireLatestImage() {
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
        this.reader.close();
    }

    private static ImageProxy proxy(Image image) {
        return image == null ? null : image::close;
    }
}
