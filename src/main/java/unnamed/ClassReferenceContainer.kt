/*
 * Wraps a Java class as a declaration container. It answers equality, hashing and toString from
 * jClass alone, so moduleName plays no part in comparisons. Asking for members always throws.
 */
package unnamed

import kotlin.SinceKotlin
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KCallable

@SinceKotlin("1.1")
internal class ClassReferenceContainer(override val jClass: Class<*>, val moduleName: String) : ClassBasedDeclarationContainer {
    override val members: Collection<KCallable<*>>
        get() = throw NoSuchCallableException()

    override fun equals(other: Any?): Boolean {
        return other is ClassReferenceContainer && jClass == other.jClass
    }

    override fun hashCode(): Int =
        jClass.hashCode()

    override fun toString() =
        "$jClass (Kotlin reflection is not available)"
}
