// Stand-in for the engine's accessibility channel handler: holds the accessibility bridge.
package io.flutter.view;

public class a_2 {
    public final Object a;

    public a_2(Object a) {
        this.a = a;
    }
}
