package plugin.channel;

import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.impl.OnImageAvailableListener;
import androidx.camera.core.impl.Option;

import java.util.Collection;

/**
 * Like PlatformChannelHandler, one class with roles chosen by kind. Kind 4 tells its target
 * listener about its owner when an image is available. As the matcher of
 * OptionsBundle.findOptions it adds each option offered to its target collection.
 */
public class CaptureCallback implements OnImageAvailableListener {
    public final Object owner;
    public final int kind;
    public final Object target;

    public CaptureCallback(Object owner, int kind, Object target) {
        this.owner = owner;
        this.kind = kind;
        this.target = target;
    }

    /**
     * Passes owner rather than the reader argument, so the target sees the wrapping reader.
     */
    @Override
    public void onImageAvailable(ImageReaderProxy reader) {
        ((OnImageAvailableListener) this.target).onImageAvailable((ImageReaderProxy) this.owner);
    }

    /**
     * target must be a Collection here and an OnImageAvailableListener for kind 4; the wrong role
     * throws ClassCastException.
     */
    public void offer(Option option) {
        ((Collection) this.target).add(option);
    }
}
