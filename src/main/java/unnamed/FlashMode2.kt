/*
 * Four flash modes; their declaration order fixes each ordinal.
 */
package unnamed

enum class FlashMode2 {
    OFF,
    ON,
    AUTO,
    TORCH
}
