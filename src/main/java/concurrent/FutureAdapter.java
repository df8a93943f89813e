/*
 * Receives the completer for a future and returns an object of the implementation's choosing.
 */
package concurrent;

public interface FutureAdapter {
    Object setFuture(Result completer);
}
