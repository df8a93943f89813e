/*
 * Keeps a reflective remove method with the component and consumer it applies to, so unsubscribe
 * can later call that method on the component with the consumer.
 */
package layout;

import java.lang.reflect.Method;

public class ConsumerSubscription {
    private final Method remove;
    private final Object component;
    private final Object consumer;

    public ConsumerSubscription(Method remove, Object component, Object consumer) {
        this.remove = remove;
        this.component = component;
        this.consumer = consumer;
    }

    public void unsubscribe() throws ReflectiveOperationException {
        // An exception thrown by the method itself arrives wrapped in InvocationTargetException.
        this.remove.invoke(this.component, this.consumer);
    }
}
