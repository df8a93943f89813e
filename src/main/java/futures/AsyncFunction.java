/*
 * Maps an input to a ListenableResult that may complete later.
 */
package futures;

import listenable.ListenableResult;

public interface AsyncFunction {
    ListenableResult apply(Object input);
}
