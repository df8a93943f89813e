/*
 * Drives views that a PlatformViewsController keeps in its views map by int id. Create has the
 * controller make the view and then lays it out; every other operation looks the view up again,
 * and an id absent from the map throws IllegalStateException, so create must come first and calls
 * after dispose fail. Double positions and sizes become integer View.layout edges.
 */
package embedding;

import android.view.MotionEvent;
import android.view.View;

import io.flutter.plugin.platform.PlatformViewsController;

import messages.PlatformViewCreateParams;
import messages.PlatformViewResizeParams;
import messages.PlatformViewTouchParams;

import java.util.List;

public class PlatformViewController {
    /**
     * Held as Object and cast back to PlatformViewsController at each use.
     */
    public Object platformViews;

    public PlatformViewController(PlatformViewsController platformViews) {
        this.platformViews = platformViews;
    }

    /** Makes the view, sizes and places it, and returns its id as the texture id. */
    public long create(PlatformViewCreateParams request) {
        PlatformViewsController views = (PlatformViewsController) this.platformViews;
        PlatformViewsController.ensureValidRequest(views, request);
        // The layout step below finds the view only if this call has put it in the views map under
        // request.viewId; if not, the lookup throws.
        views.createPlatformView(request);
        // Example: left 10.7, top 0, width 100.0, height 50.0 lays out at left 10, top 0, right
        // 110, bottom 50.
        place(view(request.viewId), request.left, request.top, request.width, request.height);
        return request.viewId;
    }

    /**
     * Parameters come top first, left second, and are swapped when passed on to place.
     */
    public void offset(int viewId, double top, double left) {
        View view = view(viewId);
        // Keeps the size from the view's last layout, so only the position changes.
        place(view, left, top, view.getWidth(), view.getHeight());
    }

    public void resize(PlatformViewResizeParams request) {
        View view = view(request.viewId);
        // Keeps the current top-left corner and replaces width and height.
        place(view, view.getLeft(), view.getTop(), request.width, request.height);
    }

    public void clearFocus(int viewId) {
        view(viewId).clearFocus();
    }

    /** Dispatches a MotionEvent at the first pointer's coords, entries 7 and 8 of its list. */
    public void touch(PlatformViewTouchParams params) {
        View view = view(params.viewId);
        // pointerCoords must be a List whose first element is itself a List of numbers; an empty
        // list, or an inner list with fewer than nine entries, throws IndexOutOfBoundsException,
        // and later pointers are not read.
        List coords = (List) ((List) params.pointerCoords).get(0);
        // Entries 7 and 8 become the event's x and y; longValue drops any fraction of the times.
        MotionEvent event = MotionEvent.obtain(params.downTime.longValue(), params.eventTime.longValue(), params.action,
                ((Number) coords.get(7)).floatValue(), ((Number) coords.get(8)).floatValue(), params.metaState);
        view.dispatchTouchEvent(event);
        // Returns the event to MotionEvent's pool; it must not be touched after this.
        event.recycle();
    }

    public void setDirection(int viewId, int direction) {
        // Takes a View layout direction constant such as View.LAYOUT_DIRECTION_RTL.
        view(viewId).setLayoutDirection(direction);
    }

    public void dispose(int viewId) {
        // The lookup runs only for its check, so disposing an unknown id throws instead of doing
        // nothing.
        view(viewId);
        ((PlatformViewsController) this.platformViews).views.remove(viewId);
    }

    private View view(int viewId) {
        View view = ((PlatformViewsController) this.platformViews).views.get(viewId);
        if (view == null) {
            throw new IllegalStateException("Unknown platform view id: " + viewId);
        }
        return view;
    }

    private static void place(View view, double left, double top, double width, double height) {
        // Each edge is cast separately, truncating toward zero; right and bottom come from adding
        // the size to the unrounded origin.
        view.layout((int) left, (int) top, (int) (left + width), (int) (top + height));
    }
}
