/*
 * Builds ListenableResults; immediate returns one already completed with the value, so get never
 * blocks.
 */
package futures;

import listenable.ListenableResult;

public class FutureFactory {
    public static ListenableResult immediate(Object value) {
        ListenableResult result = new ListenableResult();
        result.complete(value);
        return result;
    }
}
