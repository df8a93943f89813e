/*
 * Receives either a future's result or the error it failed with.
 */
package futures;

public interface FutureCallback {
    void onSuccess(Object result);

    void onFailure(Throwable error);
}
