/*
 * Holds a public, mutable Result completer, null until assigned.
 */
package futures;

import concurrent.Result;

public class ListFuture {
    public Result completer;
}
