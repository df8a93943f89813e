/*
 * Construction alone registers the handler under the channel name; the instance keeps no state.
 */
package messages;

import codec.MessageHandler;
import embedding.BinaryMessenger;

public class BasicMessageChannel {
    public BasicMessageChannel(BinaryMessenger messenger, String name, Object codec, MessageHandler handler) {
        messenger.setMessageHandler(name, handler);
    }
}
