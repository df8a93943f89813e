package messages;

/** The sender's end of a call: records which answer came ("success", "error", "notImplemented") and what it carried. */
public class MethodResult {
    public String answer;
    public Object value;
    public String code;
    public String message;
    public Object details;

    /**
     * Every answer method overwrites answer, so calling twice keeps only the latest answer.
     */
    public void success(Object value) {
        this.answer = "success";
        this.value = value;
    }

    public void error(String code, String message, Object details) {
        this.answer = "error";
        this.code = code;
        this.message = message;
        this.details = details;
    }

    public void notImplemented() {
        this.answer = "notImplemented";
    }
}
