// Stand-in for the stylus handwriting plugin's holder: the InputMethodManager and the View it writes into.
package io.flutter.plugin.editing;

public class ScribePlugin {
    public final Object inputMethodManager;
    public final Object view;

    public ScribePlugin(Object inputMethodManager, Object view) {
        this.inputMethodManager = inputMethodManager;
        this.view = view;
    }
}
