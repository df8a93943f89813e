// Stand-in for the engine's accessibility channel handler: holds the accessibility bridge.
package io.flutter.view;

public class AccessibilityMessageHandler {
    public final Object bridge;

    public AccessibilityMessageHandler(Object bridge) {
        this.bridge = bridge;
    }
}
