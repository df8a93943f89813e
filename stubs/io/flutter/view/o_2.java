// Stand-in for the engine's accessibility bridge: raises accessibility events for virtual views of its view.
package io.flutter.view;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

public class o_2 {
    public final View a;

    public o_2(View a) {
        this.a = a;
    }

    public AccessibilityEvent c(int virtualViewId, int eventType) {
        AccessibilityEvent event = new AccessibilityEvent(eventType);
        event.setPackageName(this.a.getContext().getPackageName());
        event.setSource(this.a, virtualViewId);
        return event;
    }

    public void g(AccessibilityEvent event) {
        this.a.getParent().requestSendAccessibilityEvent(this.a, event);
    }

    public void f(int virtualViewId, int eventType) {
        g(c(virtualViewId, eventType));
    }
}
