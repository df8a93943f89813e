/*
 * Registers a message handler per channel name and sends messages whose answer lands in a
 * MethodResult.
 */
package embedding;

import codec.MessageHandler;
import messages.MethodResult;

public interface BinaryMessenger {
    void setMessageHandler(String channel, MessageHandler handler);

    void send(String channel, Object message, MethodResult result);
}
