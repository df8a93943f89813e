// Stand-in for the camera library's value holder: its text is its content.
package androidx.camera.core.impl;

public class ResultValue {
    public final Object content;

    public ResultValue(Object content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return String.valueOf(this.content);
    }
}
