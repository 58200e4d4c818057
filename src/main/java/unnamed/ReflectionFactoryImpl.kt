/*
 * Builds reflection objects around Java classes and renders lambdas as text.
 */
package unnamed

import kotlin.SinceKotlin
import kotlin.jvm.internal.FunctionBase
import kotlin.reflect.KClass
import kotlin.reflect.KDeclarationContainer
import kotlin.reflect.KProperty1

/**
 * @suppress
 */
public open class ReflectionFactoryImpl {
    /**
     * Creates a new [KDeclarationContainer] instance wrapping the given Java [Class].
     */
    public open fun getOrCreateKotlinPackage(c: Class<*>, moduleName: String): KDeclarationContainer =
        ClassReferenceContainer(c, moduleName)

    /**
     * Creates a new [KClass] instance wrapping the given Java [Class] object.
     */
    public open fun getOrCreateKotlinClass(c: Class<*>): KClass<*> =
        ClassReference(c)

    @SinceKotlin("1.3")
    open fun renderLambdaToString(lambda: FunctionBase<*>): String {
        // Reads the first generic interface, e.g. kotlin.jvm.functions.Function1<java.lang.String,
        // java.lang.Integer>, and strips that package to give Function1<java.lang.String,
        // java.lang.Integer>. For a class with no interfaces, [0] throws.
        val signature = lambda.javaClass.genericInterfaces[0].toString()
        return if (signature.startsWith("kotlin.jvm.functions."))
            signature.substring("kotlin.jvm.functions.".length)
        else
            signature
    }

    /**
     * Returns the reference itself, which the return type shows is already a KProperty1.
     */
    open fun property1(p: MutablePropertyRef): KProperty1<*, *> =
        p

    /**
     * Delegates, so both lambda forms render the same way.
     */
    @SinceKotlin("1.1")
    open fun renderLambdaToStringFromLambda(lambda: LambdaBase): String =
        renderLambdaToString(lambda)
}
