/*
 * Base for serializable lambda objects of a given arity, printed through Reflection.
 */
package unnamed

import java.io.Serializable

import kotlin.jvm.internal.FunctionBase

abstract class LambdaBase<R>(override val arity: Int) : FunctionBase<R>, Serializable {

    override fun toString(): String {
        return Reflection.renderLambdaToString(this)
    }
}
