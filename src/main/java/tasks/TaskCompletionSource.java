package tasks;

/** Completes its task once; a second completion throws IllegalStateException. */
public class TaskCompletionSource {
    public boolean complete;
    public Object result;

    public void setResult(Object result) {
        // Checked before anything is written, so the first result is kept.
        if (this.complete) {
            throw new IllegalStateException("Task is already complete");
        }
        this.complete = true;
        this.result = result;
    }
}
