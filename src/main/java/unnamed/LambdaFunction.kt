/*
 * Base for suspend lambdas with a fixed arity. Without a completion, toString renders the lambda
 * through Reflection; otherwise it uses the superclass text.
 */
package unnamed

import kotlin.SinceKotlin
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendFunction
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

@SinceKotlin("1.3")
internal abstract class LambdaFunction(override val arity: Int, completion: Continuation<Any?>?) :
    xr1(completion), FunctionBase<Any?>, SuspendFunction {
    override fun toString(): String =
        if (completion == null) Reflection.renderLambdaToString(this) else super.toString()
}
