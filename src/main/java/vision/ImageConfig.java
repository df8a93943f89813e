/*
 * Wraps one ChannelHolder in a final field; its value slot stays writable.
 */
package vision;

import base.ChannelHolder;

public class ImageConfig {
    public final ChannelHolder holder;

    public ImageConfig(ChannelHolder holder) {
        this.holder = holder;
    }
}
