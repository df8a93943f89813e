package plugin.channel;

import androidx.camera.core.impl.M_2;
import androidx.camera.core.impl.X_2;
import androidx.camera.core.impl.c_2;

import java.util.Collection;

/**
 * Like PlatformChannelHandler, one class with roles chosen by kind. Kind 4 tells its target
 * listener about its owner when an image is available. As the matcher of A_2.s it adds each
 * option offered to its target collection.
 */
public class CaptureCallback implements M_2 {
    public final Object owner;
    public final int kind;
    public final Object target;

    public CaptureCallback(Object owner, int kind, Object target) {
        this.owner = owner;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onImageAvailable(X_2 reader) {
        ((M_2) this.target).onImageAvailable((X_2) this.owner);
    }

    public void offer(c_2 option) {
        ((Collection) this.target).add(option);
    }
}
