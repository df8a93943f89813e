package handlers;

import base.MethodCall;
import codec.MethodCallHandler;
import messages.MethodResult;

/** Answers every call with success(null): the platform side of its channel handles no calls. */
public class DefaultHandler implements MethodCallHandler {
    /**
     * kind is only stored; every call gets success(null), whatever the kind.
     */
    public final int kind;

    public DefaultHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        result.success(null);
    }
}
