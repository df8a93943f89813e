/*
 * Immutable request giving an existing view, by id, a new width and height; resize keeps the
 * view's top-left corner.
 */
package messages;

public class PlatformViewResizeParams {
    public final int viewId;
    public final double width;
    public final double height;

    public PlatformViewResizeParams(int viewId, double width, double height) {
        this.viewId = viewId;
        this.width = width;
        this.height = height;
    }
}
