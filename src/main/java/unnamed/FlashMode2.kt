package unnamed

/**
 * Camera flash settings. TORCH keeps the light on instead of flashing.
 */
enum class FlashMode {
    OFF,
    ON,
    AUTO,
    TORCH
}
