/*
 * Each lookup asks PackageManager afresh for activities handling ACTION_PROCESS_TEXT on text/plain
 * and keys them by activity class name. queryTextActions returns those keys with labels;
 * processTextAction looks an id up again, starts that activity for a result under a new request
 * code and parks the MethodResult; onActivityResult later answers it and drops it. An id is only
 * usable while a current query still lists it.
 */
package processtext;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import messages.MethodResult;

import java.util.HashMap;
import java.util.Map;

/** Lists and starts the activities that take ACTION_PROCESS_TEXT; the host forwards onActivityResult. */
public class ProcessTextHandler {
    private final Activity activity;
    /**
     * Pending MethodResults by request code; removal on arrival means each is answered at most
     * once and unknown codes are ignored.
     */
    private final Map<Integer, MethodResult> requests = new HashMap<>();
    /**
     * Starts at 0 and grows by one per started activity, keeping pending codes distinct.
     */
    private int nextRequestCode;

    public ProcessTextHandler(Activity activity) {
        this.activity = activity;
    }

    /** Id to label of each text-processing activity. */
    public Map queryTextActions() {
        PackageManager packageManager = this.activity.getPackageManager();
        Map<String, String> actions = new HashMap<>();
        for (Map.Entry<String, ResolveInfo> entry : activities().entrySet()) {
            // loadLabel returns a CharSequence; toString keeps only its text.
            actions.put(entry.getKey(), entry.getValue().loadLabel(packageManager).toString());
        }
        return actions;
    }

    public void processTextAction(String id, String text, boolean readOnly, MethodResult result) {
        // Queried anew, so an activity gone since queryTextActions is not found.
        ResolveInfo info = activities().get(id);
        if (info == null) {
            // Throws instead of answering result, and no request code is used up.
            throw new IllegalStateException("Text processing activity not found: " + id);
        }
        // setClassName makes the intent explicit, so only the chosen activity receives it.
        Intent intent = new Intent(Intent.ACTION_PROCESS_TEXT)
                .setClassName(info.activityInfo.packageName, info.activityInfo.name)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_PROCESS_TEXT, text)
                .putExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, readOnly);
        int requestCode = this.nextRequestCode++;
        // Stored before starting, so a result delivered right away still finds its MethodResult.
        this.requests.put(requestCode, result);
        this.activity.startActivityForResult(intent, requestCode);
    }

    /** Answers the request with the text the activity returned, or null when it returned none. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodResult result = this.requests.remove(requestCode);
        if (result != null) {
            // Any result code other than RESULT_OK, or no data, answers null; RESULT_OK with data
            // lacking the extra gives null from getStringExtra too.
            boolean returned = resultCode == Activity.RESULT_OK && data != null;
            result.success(returned ? data.getStringExtra(Intent.EXTRA_PROCESS_TEXT) : null);
        }
    }

    private Map<String, ResolveInfo> activities() {
        // Same action and type as the intent processTextAction starts, so listed ids resolve
        // there.
        Intent intent = new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain");
        Map<String, ResolveInfo> activities = new HashMap<>();
        for (ResolveInfo info : this.activity.getPackageManager().queryIntentActivities(intent, 0)) {
            // If two activities share a class name, the one later in the list replaces the
            // earlier.
            activities.put(info.activityInfo.name, info);
        }
        return activities;
    }
}
