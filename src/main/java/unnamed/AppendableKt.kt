/*
 * Appends one element to an Appendable: through the transform if given, otherwise text and chars
 * directly, anything else via toString.
 */
package unnamed

fun <T> Appendable.appendElement(element: T, transform: ((T) -> CharSequence)?) {
    if (transform != null) {
        append(transform(element))
    } else if (element is CharSequence?) {
        append(element)
    } else if (element is Char) {
        append(element)
    } else {
        append(element.toString())
    }
}
