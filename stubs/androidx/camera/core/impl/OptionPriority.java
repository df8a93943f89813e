// Stand-in for the camera library's option priorities, highest first.
package androidx.camera.core.impl;

public enum OptionPriority {
    ALWAYS_OVERRIDE,
    REQUIRED,
    OPTIONAL
}
