/*
 * Static helpers that give TypeSystemInferenceExtensionContext its default answers to type queries
 * by delegating to TypeSystemContext.DefaultImpls. Each helper takes the context as an explicit
 * first argument and the value being queried as the receiver. It checks the receiver with
 * ParameterChecks.checkNotNull and then passes the same context and arguments on unchanged. The
 * results are therefore whatever TypeSystemContext's defaults return for that context.
 */
package kotlin.reflect.jvm.internal.impl.types.model;

import java.util.List;

import unnamed.ParameterChecks;

public interface TypeSystemInferenceExtensionContext extends TypeSystemCommonSuperTypesContext, TypeSystemContext {

    /**
     * A new helper here should keep the same shape: check the receiver first, then call the
     * matching TypeSystemContext default with the context and arguments unchanged.
     */
    final class DefaultImpls {
        /**
         * Each check label is the receiver name prefixed with $this$ and includes the method name,
         * so the checks in different helpers can be told apart.
         */
        public static int size(TypeSystemInferenceExtensionContext context, TypeArgumentListMarker receiver) {
            ParameterChecks.checkNotNull(receiver, "$this$size");
            return TypeSystemContext.DefaultImpls.size(context, receiver);
        }

        /**
         * Both the receiver and the constructor are checked; this is the only helper that checks a
         * second argument.
         */
        public static List<SimpleTypeMarker> fastCorrespondingSupertypes(TypeSystemInferenceExtensionContext context, SimpleTypeMarker receiver, TypeConstructorMarker constructor) {
            ParameterChecks.checkNotNull(receiver, "$this$fastCorrespondingSupertypes");
            ParameterChecks.checkNotNull(constructor, "constructor");
            return TypeSystemContext.DefaultImpls.fastCorrespondingSupertypes(context, receiver, constructor);
        }

        /**
         * The index i is passed on unchecked, so handling of an out-of-range index is left to the
         * delegate.
         */
        public static TypeArgumentMarker getArgumentOrNull(TypeSystemInferenceExtensionContext context, SimpleTypeMarker receiver, int i) {
            ParameterChecks.checkNotNull(receiver, "$this$getArgumentOrNull");
            return TypeSystemContext.DefaultImpls.getArgumentOrNull(context, receiver, i);
        }

        /**
         * This works like getArgumentOrNull but takes an argument list marker instead of a simple
         * type.
         */
        public static TypeArgumentMarker get(TypeSystemInferenceExtensionContext context, TypeArgumentListMarker receiver, int i) {
            ParameterChecks.checkNotNull(receiver, "$this$get");
            return TypeSystemContext.DefaultImpls.get(context, receiver, i);
        }

        /**
         * No helper checks the context argument; only the receiver, and in
         * fastCorrespondingSupertypes the constructor, are checked.
         */
        public static boolean hasFlexibleNullability(TypeSystemInferenceExtensionContext context, KotlinTypeMarker receiver) {
            ParameterChecks.checkNotNull(receiver, "$this$hasFlexibleNullability");
            return TypeSystemContext.DefaultImpls.hasFlexibleNullability(context, receiver);
        }

        /**
         * isClassType and isIntegerLiteralType accept only SimpleTypeMarker receivers, while the
         * other boolean queries accept any KotlinTypeMarker.
         */
        public static boolean isClassType(TypeSystemInferenceExtensionContext context, SimpleTypeMarker receiver) {
            ParameterChecks.checkNotNull(receiver, "$this$isClassType");
            return TypeSystemContext.DefaultImpls.isClassType(context, receiver);
        }

        public static boolean isDefinitelyNotNullType(TypeSystemInferenceExtensionContext context, KotlinTypeMarker receiver) {
            ParameterChecks.checkNotNull(receiver, "$this$isDefinitelyNotNullType");
            return TypeSystemContext.DefaultImpls.isDefinitelyNotNullType(context, receiver);
        }

        public static boolean isIntegerLiteralType(TypeSystemInferenceExtensionContext context, SimpleTypeMarker receiver) {
            ParameterChecks.checkNotNull(receiver, "$this$isIntegerLiteralType");
            return TypeSystemContext.DefaultImpls.isIntegerLiteralType(context, receiver);
        }

        public static boolean isDynamic(TypeSystemInferenceExtensionContext context, KotlinTypeMarker receiver) {
            ParameterChecks.checkNotNull(receiver, "$this$isDynamic");
            return TypeSystemContext.DefaultImpls.isDynamic(context, receiver);
        }

        public static boolean isNothing(TypeSystemInferenceExtensionContext context, KotlinTypeMarker receiver) {
            ParameterChecks.checkNotNull(receiver, "$this$isNothing");
            return TypeSystemContext.DefaultImpls.isNothing(context, receiver);
        }

        /**
         * lowerBoundIfFlexible and upperBoundIfFlexible accept any KotlinTypeMarker and return the
         * delegate's SimpleTypeMarker.
         */
        public static SimpleTypeMarker lowerBoundIfFlexible(TypeSystemInferenceExtensionContext context, KotlinTypeMarker receiver) {
            ParameterChecks.checkNotNull(receiver, "$this$lowerBoundIfFlexible");
            return TypeSystemContext.DefaultImpls.lowerBoundIfFlexible(context, receiver);
        }

        /**
         * This returns a TypeConstructorMarker of the same type that fastCorrespondingSupertypes
         * takes as its constructor argument.
         */
        public static TypeConstructorMarker typeConstructor(TypeSystemInferenceExtensionContext context, KotlinTypeMarker receiver) {
            ParameterChecks.checkNotNull(receiver, "$this$typeConstructor");
            return TypeSystemContext.DefaultImpls.typeConstructor(context, receiver);
        }

        public static SimpleTypeMarker upperBoundIfFlexible(TypeSystemInferenceExtensionContext context, KotlinTypeMarker receiver) {
            ParameterChecks.checkNotNull(receiver, "$this$upperBoundIfFlexible");
            return TypeSystemContext.DefaultImpls.upperBoundIfFlexible(context, receiver);
        }
    }
}
