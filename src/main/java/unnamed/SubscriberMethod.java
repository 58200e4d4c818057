/*
 * Describes one subscriber method for an event bus: the reflected method, its event type, thread
 * mode, priority and sticky flag. Equality compares a text key of declaring class, method name and
 * event type, built lazily. hashCode uses the Method's own hash.
 */
package unnamed;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.ThreadMode;

public class SubscriberMethod {

    public SubscriberMethod(Method method, Class<?> eventType, ThreadMode threadMode, int priority,
                            boolean sticky) {
        this.method = method;
        this.threadMode = threadMode;
        this.eventType = eventType;
        this.priority = priority;
        this.sticky = sticky;
    }

    /**
     * Used for efficient comparison
     */
    public String methodDescription;
    /**
     * subscriber method
     */
    public final Method method;
    /**
     * 执行方法的线程
     */
    public final ThreadMode threadMode;
    /**
     * subscriber method parms
     */
    public final Class<?> eventType;
    /**
     * 方法优先级 priority - 优先级
     */
    public final int priority;
    /**
     * 粘性的
     */
    public final boolean sticky;

    /**
     * Synchronized and guarded by the null check, so the key is built once even when equals runs
     * on several threads. A result looks like a.Foo#onEvent(a.Bar, with no closing parenthesis.
     */
    public final synchronized void buildMethodString() {
        if (methodDescription == null) {
            Class<?> methodClass = method.getDeclaringClass();
            methodDescription = new StringBuilder(64).append(methodClass.getName()).append('#')
                    .append(method.getName()).append('(').append(eventType.getName()).toString();
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other instanceof SubscriberMethod) {
            buildMethodString();
            SubscriberMethod otherSubscriberMethod = (SubscriberMethod) other;
            otherSubscriberMethod.buildMethodString();
            // Two entries with the same class, method name and event type are equal even if their
            // Method objects differ.
            return methodDescription.equals(otherSubscriberMethod.methodDescription);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Method's hash is built from its declaring class and name, so entries with equal keys
        // also get equal hashes.
        return method.hashCode();
    }
}
