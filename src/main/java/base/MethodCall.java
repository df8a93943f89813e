package base;

import codec.MethodCallHandler;
import messages.MethodResult;
import mouse.CursorMap;
import plugin.channel.PlatformChannelHandler;

import java.util.HashMap;

/**
 * A call (method name, arguments), the reply to a message (method holds the MethodResult), or a
 * channel delegate: the cursor view of the mouse cursor plugin, the process-text handler in
 * arguments, or the keyboard handler, whose method is the kind-6 PlatformChannelHandler.
 */
public class MethodCall implements MethodCallHandler {
    public static CursorMap systemCursors;
    public Object method;
    public Object arguments;

    public MethodCall(Object method) {
        this.method = method;
    }

    /**
     * Only valid when method holds a MethodResult, as in the replies FlutterPluginBinding builds;
     * otherwise ClassCastException.
     */
    public void reply(Object value) {
        ((MethodResult) this.method).success(value);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        // Any other method gets notImplemented; the keyboard state falls back to an empty map when
        // target is null.
        if (!"getKeyboardState".equals(call.method)) {
            result.notImplemented();
            return;
        }
        Object pressedKeys = ((PlatformChannelHandler) this.method).target;
        result.success(pressedKeys != null ? pressedKeys : new HashMap());
    }
}
