package unnamed;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.util.List;
import java.util.Map;

import kotlin.SinceKotlin;
import kotlin.reflect.KCallable;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KParameter;
import kotlin.reflect.KType;
import kotlin.reflect.KTypeParameter;
import kotlin.reflect.KVisibility;

/**
 * Implements the common functionality of function and property references.
 */
public abstract class CallableReference implements KCallable, Serializable {
    /**
     * An object for {@link #getBoundReceiver()} when the receiver (this value)
     * has not been provided yet.
     */
    @SinceKotlin(version = "1.1")
    public static final Object NO_RECEIVER = NoReceiver.getInstance();

    /**
     * NO_RECEIVER when unbound. This keeps "no receiver" distinct from a receiver that is null.
     */
    @SinceKotlin(version = "1.1")
    public final Object receiver;

    /**
     * Transient, so it is null after deserialization and recomputed on next use.
     */
    public transient KCallable reflected;

    /**
     * 生成匿名函数的 Class
     */
    @SinceKotlin(version = "1.4")
    public final Class owner;

    /**
     * target of callable reflection
     */
    @SinceKotlin(version = "1.4")
    public final String name;

    /**
     * signature of target, e.g.
     * - function : {name}(I)Ljava/lang/Number
     * - Properties : getName / setName
     */
    @SinceKotlin(version = "1.4")
    public final String signature;

    /**
     * property owner is top level class
     */
    @SinceKotlin(version = "1.4")
    public final boolean isTopLevel;

    /**
     * Constructs a callable reference without a receiver.
     */
    public CallableReference() {
        this(NO_RECEIVER);
    }

    @SinceKotlin(version = "1.1")
    public CallableReference(Object receiver) {
        // owner, name and signature stay null, so getOwner returns null and getName returns null.
        this(receiver, null, null, null, false);
    }

    /**
     * Constructs a callable reference with the given receiver, declaring class,
     * name, signature and whether it's a top-level (package) reference or a class member reference.
     *
     * @param receiver    the receiver or {@link #NO_RECEIVER} if not applicable.
     * @param owner       the declaring class or null if not applicable
     * @param name        the simple string representation of the target (function or property)
     * @param signature   the JVM signature of the target
     * @param isTopLevel  whether the target is a top-level (package) member
     *                    or a member of class
     */
    @SinceKotlin(version = "1.4")
    public CallableReference(Object receiver, Class owner, String name, String signature, boolean isTopLevel) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.isTopLevel = isTopLevel;
    }

    /**
     * Compute (and possibly cache) reflection representation for this reference.
     * This is called when{@link CallableReference#reflected} field is empty.
     */
    public abstract KCallable computeReflected();

    @SinceKotlin(version = "1.1")
    public Object getBoundReceiver() {
        return receiver;
    }

    /**
     * 运行被封装的方法
     */
    @Override
    public Object call(Object... args) {
        // The varargs reach the reflected callable as one array.
        return reflectOrThrow().call(args);
    }

    @Override
    public Object callBy(Map args) {
        return reflectOrThrow().callBy(args);
    }

    /**
     * Returns the reflection object for this callable, throwing if the
     * reflection object is this reference itself.
     */
    @SinceKotlin(version = "1.1")
    public KCallable reflectOrThrow() {
        // If computeReflected returns this reference, calling through it would recurse forever, so
        // an exception is thrown instead.
        KCallable r = getReflected();
        if (r == this) throw new NoSuchCallableException();
        return r;
    }

    /**
     * Computes the reflection object on first use and caches it in the transient field.
     */
    @SinceKotlin(version = "1.1")
    public KCallable getReflected() {
        // Not synchronized. Concurrent first calls may each compute, and the last write is kept.
        KCallable _reflected = reflected;
        if (_reflected == null) {
            _reflected = computeReflected();
            reflected = _reflected;
        }
        return _reflected;
    }

    public KDeclarationContainer getOwner() {
        // A null owner gives null. Top-level references resolve to a package container, others to
        // a class.
        return owner == null ? null : isTopLevel ? ReflectionLookup.packageOf(owner) : ReflectionLookup.classOf(owner);
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public List<Annotation> getAnnotations() {
        return reflectOrThrow().getAnnotations();
    }

    @Override
    public String getName() {
        // Read from the field, so the name is available without computing reflection.
        return name;
    }

    @Override
    public List<KParameter> getParameters() {
        return reflectOrThrow().getParameters();
    }

    @Override
    public KType getReturnType() {
        return reflectOrThrow().getReturnType();
    }

    @SinceKotlin(version = "1.1")
    @Override
    public List<KTypeParameter> getTypeParameters() {
        return reflectOrThrow().getTypeParameters();
    }

    @SinceKotlin(version = "1.1")
    @Override
    public KVisibility getVisibility() {
        return reflectOrThrow().getVisibility();
    }

    @SinceKotlin(version = "1.1")
    @Override
    public boolean isAbstract() {
        return reflectOrThrow().isAbstract();
    }

    @SinceKotlin(version = "1.1")
    @Override
    public boolean isFinal() {
        return reflectOrThrow().isFinal();
    }

    @SinceKotlin(version = "1.1")
    @Override
    public boolean isOpen() {
        return reflectOrThrow().isOpen();
    }

    @SinceKotlin(version = "1.3")
    @Override
    public boolean isSuspend() {
        return reflectOrThrow().isSuspend();
    }

    @SinceKotlin(version = "1.2")
    public static class NoReceiver implements Serializable {
        public static final NoReceiver INSTANCE = new NoReceiver();

        public static NoReceiver getInstance() {
            return INSTANCE;
        }

        /**
         * Returns the shared instance on deserialization, so identity checks against NO_RECEIVER
         * keep working.
         */
        private Object readResolve() throws ObjectStreamException {
            return INSTANCE;
        }
    }
}
