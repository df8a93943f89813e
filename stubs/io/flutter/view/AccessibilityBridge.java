// Stand-in for the engine's accessibility bridge: raises accessibility events for virtual views of its view.
package io.flutter.view;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

public class AccessibilityBridge {
    public final View rootAccessibilityView;

    public AccessibilityBridge(View rootAccessibilityView) {
        this.rootAccessibilityView = rootAccessibilityView;
    }

    public AccessibilityEvent obtainAccessibilityEvent(int virtualViewId, int eventType) {
        AccessibilityEvent event = new AccessibilityEvent(eventType);
        event.setPackageName(this.rootAccessibilityView.getContext().getPackageName());
        event.setSource(this.rootAccessibilityView, virtualViewId);
        return event;
    }

    /**
     * Sends even while accessibility is off, unlike Flutter's bridge, which drops events unless
     * the AccessibilityManager is enabled.
     */
    public void sendAccessibilityEvent(AccessibilityEvent event) {
        this.rootAccessibilityView.getParent().requestSendAccessibilityEvent(this.rootAccessibilityView, event);
    }

    public void sendAccessibilityEvent(int virtualViewId, int eventType) {
        sendAccessibilityEvent(obtainAccessibilityEvent(virtualViewId, eventType));
    }
}
