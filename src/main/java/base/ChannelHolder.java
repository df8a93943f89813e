/*
 * Pairs a fixed int kind with a value slot that stays writable after construction.
 */
package base;

public class ChannelHolder {
    public final int kind;
    public Object value;

    public ChannelHolder(int kind) {
        this.kind = kind;
    }
}
