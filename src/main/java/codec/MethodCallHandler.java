/*
 * Handles one decoded call and answers it through the given MethodResult.
 */
package codec;

import base.MethodCall;
import messages.MethodResult;

public interface MethodCallHandler {
    void onMethodCall(MethodCall call, MethodResult result);
}
