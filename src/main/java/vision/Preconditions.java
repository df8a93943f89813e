/*
 * checkState takes the message first and throws IllegalStateException with it when the expression
 * is false.
 */
package vision;

public class Preconditions {
    public static void checkState(String message, boolean expression) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }
}
