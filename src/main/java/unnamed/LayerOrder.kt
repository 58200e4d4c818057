/*
 * Names two layer positions, BACK and FRONT, for ordering layers.
 */
package unnamed

enum class LayerOrder {
    BACK, FRONT
}
