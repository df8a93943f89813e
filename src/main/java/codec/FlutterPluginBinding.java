/*
 * Delivers each send synchronously to the handler stored for its channel, wrapping the sender's
 * MethodResult in a MethodCall so the handler replies straight into it.
 */
package codec;

import base.MethodCall;
import embedding.BinaryMessenger;
import messages.MethodResult;

import java.util.HashMap;
import java.util.Map;

/** The in-process messenger: one handler per channel name, messages passed as Java objects. */
public class FlutterPluginBinding implements BinaryMessenger {
    private final Map<String, MessageHandler> handlers = new HashMap<>();

    @Override
    public void setMessageHandler(String channel, MessageHandler handler) {
        // Registering again under the same name replaces the earlier handler.
        this.handlers.put(channel, handler);
    }

    @Override
    public void send(String channel, Object message, MethodResult result) {
        MessageHandler handler = this.handlers.get(channel);
        if (handler == null) {
            // With no handler the sender gets notImplemented and nothing else runs.
            result.notImplemented();
            return;
        }
        // Runs on the sender's thread, so a handler that answers at once has filled result before
        // send returns.
        handler.onMessage(message, new MethodCall(result));
    }
}
