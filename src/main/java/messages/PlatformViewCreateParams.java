/*
 * Immutable request to create a platform view: id, type name, position, size, layout direction,
 * mode and a buffer of creation parameters.
 */
package messages;

import java.nio.ByteBuffer;

public class PlatformViewCreateParams {
    public final int viewId;
    public final String viewType;
    public final double top;
    public final double left;
    public final double width;
    public final double height;
    public final int direction;
    public final HybridFallbackMode mode;
    public final ByteBuffer params;

    /**
     * Arguments take top before left, while PlatformViewController's placement takes left first;
     * the ByteBuffer is stored as given, so its position and contents stay shared with the caller.
     */
    public PlatformViewCreateParams(int viewId, String viewType, double top, double left, double width, double height, int direction, HybridFallbackMode mode, ByteBuffer params) {
        this.viewId = viewId;
        this.viewType = viewType;
        this.top = top;
        this.left = left;
        this.width = width;
        this.height = height;
        this.direction = direction;
        this.mode = mode;
        this.params = params;
    }
}
