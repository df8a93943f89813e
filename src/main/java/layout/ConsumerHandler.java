/*
 * Answers calls on a java.lang.reflect.Proxy by method name alone: accept casts its single
 * argument through the ClassReference and hands it to the LayoutCallback, and any name other than
 * the four handled throws UnsupportedOperationException.
 */
package layout;

import callbacks.LayoutCallback;
import runtime.ClassReference;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/** Backs a Consumer proxy; equals, hashCode and toString answer for the proxy itself. */
public class ConsumerHandler implements InvocationHandler {
    private final ClassReference type;
    private final LayoutCallback callback;

    public ConsumerHandler(ClassReference type, LayoutCallback callback) {
        this.type = type;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "accept":
                // The cast throws ClassCastException before the callback runs when the argument
                // has the wrong class; null passes through.
                this.callback.accept(this.type.cast(args[0]));
                return null;
            case "equals":
                // Identity comparison, so two proxies over the same callback are still unequal.
                return proxy == args[0];
            case "hashCode":
                // Autoboxed to Integer, which the proxy unboxes for hashCode's int result.
                return System.identityHashCode(proxy);
            case "toString":
                return "Consumer@" + Integer.toHexString(System.identityHashCode(proxy));
            default:
                throw new UnsupportedOperationException(method.getName());
        }
    }
}
