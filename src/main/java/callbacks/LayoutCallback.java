/*
 * Receives each value a ConsumerHandler proxy accepts, after the cast.
 */
package callbacks;

public interface LayoutCallback {
    void accept(Object value);
}
