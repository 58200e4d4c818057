/*
 * Empty abstract generic class with a type parameter T and no members.
 */
package unnamed;

public abstract class TypeToken3<T> {
}
