/*
 * Registers a MethodCallHandler under one channel name, casting each raw message to a MethodCall
 * and taking the MethodResult out of each reply holder.
 */
package base;

import codec.MethodCallHandler;
import embedding.BinaryMessenger;
import messages.MethodResult;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;
    public Object handler;

    public MethodChannel(BinaryMessenger messenger, String name, Object codec) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setHandler(MethodCallHandler handler) {
        this.handler = handler;
        // The reply's method field holds the sender's MethodResult, as FlutterPluginBinding.send
        // sets it; a message of any other type fails the cast.
        this.messenger.setMessageHandler(this.name, (message, reply) -> handler.onMethodCall((MethodCall) message, (MethodResult) reply.method));
    }
}
