package codec;

/** Messages pass in-process as Java objects, so the codec only names the channel's format. */
public enum KeyboardCodec {
    /**
     * The only constant; it is passed where a channel wants a codec.
     */
    INSTANCE
}
