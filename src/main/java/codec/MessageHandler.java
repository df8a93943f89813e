/*
 * Receives one raw message and a MethodCall whose method field holds the reply's MethodResult.
 */
package codec;

import base.MethodCall;

public interface MessageHandler {
    void onMessage(Object message, MethodCall callback);
}
