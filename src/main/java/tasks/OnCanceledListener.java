/*
 * A listener with one no-argument method, countDown.
 */
package tasks;

public interface OnCanceledListener {
    void countDown();
}
