/*
 * Receives the Exception a task failed with.
 */
package tasks;

public interface OnFailureListener {
    void onError(Exception error);
}
