// Stand-in for the engine's platform view registry: keeps a plain View per id.
package io.flutter.plugin.platform;

import android.content.Context;
import android.view.View;

import messages.PlatformViewCreateParams;

import java.util.HashMap;
import java.util.Map;

public class PlatformViewsController {
    private final Context context;
    public final Map<Integer, View> views = new HashMap<>();
    // Whether platform views are synchronized to the native view hierarchy.
    public boolean synchronizeToNativeViewHierarchy;

    public PlatformViewsController(Context context) {
        this.context = context;
    }

    public static void ensureValidRequest(PlatformViewsController platformViews, PlatformViewCreateParams request) {
        if (platformViews.views.containsKey(request.viewId)) {
            throw new IllegalStateException("Platform view id already in use: " + request.viewId);
        }
        if (request.direction != View.LAYOUT_DIRECTION_LTR && request.direction != View.LAYOUT_DIRECTION_RTL) {
            throw new IllegalStateException("Unknown layout direction: " + request.direction);
        }
    }

    /**
     * Ignores the view type and makes a plain View, whereas the engine builds the view with the
     * factory registered for that type.
     */
    public void createPlatformView(PlatformViewCreateParams request) {
        View view = new View(this.context);
        view.setLayoutDirection(request.direction);
        this.views.put(request.viewId, view);
    }
}
